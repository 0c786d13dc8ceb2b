// Stand-in do endpoint HTTP de entrada do SAP Business One Integration (B1i), que não pode ser tido aqui.
package sap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

public class SapB1i {

	public static final String CAMINHO = "/B1iXcellerator/exec/ipo/vP.0010000103.in_HCSX/com.sap.b1i.vplatform.runtime/INB_HT_CALL_SYNC_XPT/INB_HT_CALL_SYNC_XPT.ipo/proc";

	public static void main(String[] args) throws Exception {
		HttpsServer servidor = iniciar(Integer.parseInt(args[0]), args[1], args[2], args[3], args[4]);
		System.out.println("B1i em https://localhost:" + servidor.getAddress().getPort() + CAMINHO);
	}

	public static HttpsServer iniciar(int porta, String arquivoKeyStore, String senhaKeyStore, String usuario, String senha) throws Exception {
		//O key store é a chave do servidor e a confiança no certificado do cliente
		KeyStore keyStore = KeyStore.getInstance(new File(arquivoKeyStore), senhaKeyStore.toCharArray());
		KeyManagerFactory chaves = KeyManagerFactory.getInstance("PKIX");
		chaves.init(keyStore, senhaKeyStore.toCharArray());
		TrustManagerFactory confianca = TrustManagerFactory.getInstance("PKIX");
		confianca.init(keyStore);
		SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
		sslContext.init(chaves.getKeyManagers(), confianca.getTrustManagers(), null);
		HttpsServer servidor = HttpsServer.create(new InetSocketAddress("localhost", porta), 0);
		servidor.setHttpsConfigurator(new HttpsConfigurator(sslContext) {
			@Override
			public void configure(HttpsParameters parametros) {
				SSLParameters sslParameters = new SSLParameters(null, new String[] { "TLSv1.2" });
				sslParameters.setNeedClientAuth(true);
				parametros.setSSLParameters(sslParameters);
			}
		});
		servidor.createContext(CAMINHO, SapB1i::responder).setAuthenticator(new BasicAuthenticator("B1i") {
			@Override
			public boolean checkCredentials(String usuarioEnviado, String senhaEnviada) {
				return usuario.equals(usuarioEnviado) && senha.equals(senhaEnviada);
			}
		});
		servidor.start();
		return servidor;
	}

	private static void responder(HttpExchange troca) throws IOException {
		int status = 200;
		String resposta;
		try (InputStream corpo = troca.getRequestBody()) {
			NodeList pedidos = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(corpo).getElementsByTagName("Orders");
			StringBuilder xml = new StringBuilder("<Resposta>");
			for (int i = 0; i < pedidos.getLength(); i++) {
				Element pedido = (Element) pedidos.item(i);
				if (texto(pedido, "DeliveryDate").isEmpty()) {
					throw new IllegalArgumentException("Orders sem DeliveryDate");
				}
				xml.append("<Orders><OrderNum>").append(texto(pedido, "OrderNum"))
						.append("</OrderNum><AttachmentBytes>").append(Base64.getMimeDecoder().decode(texto(pedido, "Attachment")).length)
						.append("</AttachmentBytes></Orders>");
			}
			resposta = xml.append("</Resposta>").toString();
		} catch (Exception e) {
			status = 400;
			resposta = "Requisição inválida: " + e.getMessage();
		}
		byte[] bytes = resposta.getBytes(StandardCharsets.UTF_8);
		troca.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		troca.sendResponseHeaders(status, bytes.length);
		try (OutputStream saida = troca.getResponseBody()) {
			saida.write(bytes);
		}
	}

	private static String texto(Element pedido, String nome) {
		NodeList nos = pedido.getElementsByTagName(nome);
		return nos.getLength() == 0 ? "" : nos.item(0).getTextContent().trim();
	}
}
