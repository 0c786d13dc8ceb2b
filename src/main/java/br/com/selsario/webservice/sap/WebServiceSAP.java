/*
 * Sends an object as XML in an HTTPS POST to a SAP endpoint and returns the response body as a
 * string. The endpoint is taken from the sap.url system property, with a built-in default. Each
 * call to enviarXML builds a fresh JAXB marshaller, a basic-auth credentials provider from the
 * current usuario and senha, and an HTTP client whose SSL context comes from the Seguranca created
 * in the constructor. A status other than 200 becomes an IOException, and a 401 is reported as an
 * invalid user and password.
 */
package br.com.selsario.webservice.sap;

import br.com.selsario.eutil.Seguranca;
import br.com.selsario.eutil.Token;
import br.com.selsario.webservice.sap.xml.GW;

import java.io.IOException;
import java.io.StringWriter;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsslutils.sslcontext.SSLContextFactory;

public class WebServiceSAP {

	private static final Logger LOG = LogManager.getLogger(WebServiceSAP.class);

	/**
	 * Read once when the class loads, so changing the sap.url property after that has no effect on
	 * requests.
	 */
	private static final String URL = System.getProperty("sap.url", "https://203.0.113.10:8443/B1iXcellerator/exec/ipo/vP.0010000103.in_HCSX/com.sap.b1i.vplatform.runtime/INB_HT_CALL_SYNC_XPT/INB_HT_CALL_SYNC_XPT.ipo/proc?method=gw");

	private String usuario;
	private String senha;
	/**
	 * Built once in the constructor from the token and the protocol name TLSv1.2, then asked for
	 * an SSL context on every call to enviarXML.
	 */
	private Seguranca seguranca;

	public WebServiceSAP(String usuario, String senha, Token token) {
		this.usuario = usuario;
		this.senha = senha;
		this.seguranca = new Seguranca(token, "TLSv1.2");
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	/**
	 * Returns the response body on status 200. Returns null when gw is null or marshalling gives
	 * null. Any other status throws IOException, after the body has been read and logged.
	 */
	public String enviarXML(GW gw) throws IOException, JAXBException, CertificateException, NoSuchAlgorithmException, KeyStoreException, SSLContextFactory.SSLContextFactoryException {
		//Objetos Utilizados
		CredentialsProvider credentialsProvider = null;
		Credentials credentials = null;
		CloseableHttpClient httpClient = null;
		CloseableHttpResponse httpResponse = null;
		HttpPost httpPost = null;
		HttpEntity httpEntity = null;
		JAXBContext jaxbContext = null;
		Marshaller marshaller = null;

		String xml = null;
		try {
			if(gw == null) {
				//Se não foi passado algum objeto não faz nada.
				return null;
			}
			
			//Inicializa o jaxbContext e o marshaller para fazer a conversão do objeto para XML String
			jaxbContext = JAXBContext.newInstance(GW.class);
			marshaller = jaxbContext.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			// The credentials are read through the getters at call time, so calling setUsuario or
			// setSenha between calls changes the next request. AuthScope.ANY offers them to any
			// host and realm that asks for authentication.
			credentials = new UsernamePasswordCredentials(getUsuario(), getSenha());
			credentialsProvider = new BasicCredentialsProvider();
			credentialsProvider.setCredentials(AuthScope.ANY, credentials);
			httpClient = HttpClients.custom()
					.setSSLContext(seguranca.obterSSLContext())/*Seta o certificado para a conexão SSL*/
					.setSSLHostnameVerifier(new DefaultHostnameVerifier())/*confere o host com o certificado*/
					.setDefaultCredentialsProvider(credentialsProvider).build();
			xml = objetoParaString(marshaller, gw);
			if(xml != null) {
				if(LOG.isDebugEnabled()) {
					LOG.debug("Enviando XML para o WebService SAP: ".concat(xml));
				}
				httpPost = new HttpPost(URL);
				httpPost.setHeader("Content-Type", "text/xml"); /*Seta o tipo de conteudo (string xml)*/
				httpEntity = new StringEntity(xml);
				httpPost.setEntity(httpEntity);
				httpResponse = httpClient.execute(httpPost);
				if(httpResponse != null) {
					httpEntity = httpResponse.getEntity();
					// The body is read before the status check, so it is logged even for failing
					// responses. The variable xml is reused to hold the reply.
					xml = EntityUtils.toString(httpEntity);
					if(LOG.isDebugEnabled()) {
						LOG.debug("RESPOSTA SAP: ".concat(xml));
					}
					// For example, a 500 response skips the 401 branch and throws with a message
					// ending in 500.
					if(httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
						if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
							throw new IOException("Ocorreu um erro ao enviar o XML para o SAP, usuário e senha inválidos!");
						}
						throw new IOException("Ocorreu um erro desconhecido! Status HTTP SAP: ".concat(String.valueOf(httpResponse.getStatusLine().getStatusCode())));
					}
					return xml;
				}
			}
		} finally {
			// This block runs on every exit, including the return inside the try and any thrown
			// exception. The null checks cover failures that happen before the client or the
			// response was created.
			if(httpClient != null) {
				httpClient.close();
			}
			if(httpResponse != null) {
				httpResponse.close();
			}
			credentialsProvider = null;
			credentials = null;
			httpClient = null;
			httpResponse = null;
			httpPost = null;
			httpEntity = null;
			jaxbContext = null;
			marshaller = null;
			xml = null;
		}		
		return null;
	}

	/**
	 * Marshals objeto into an in-memory string. Returns null if either argument is null. The
	 * writer is closed in finally whether or not marshalling throws.
	 */
	private String objetoParaString(Marshaller marshaller, Object objeto) throws JAXBException, IOException {
		StringWriter stringWriter = null;
		try {
			if(!(marshaller != null && objeto != null)) {
				return null;
			}
			stringWriter = new StringWriter();
			marshaller.marshal(objeto, stringWriter);
			return stringWriter.toString();
		} finally {
			if(stringWriter != null) {
				stringWriter.close();
			}
			stringWriter = null;
		}
	}
}
