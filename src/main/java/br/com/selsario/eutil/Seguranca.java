/*
 * Loads the key store that a Token points to and builds an SSLContext from it for the requested
 * protocol. The same store supplies the client's key material and the trusted certificates.
 */
package br.com.selsario.eutil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;

import org.jsslutils.sslcontext.SSLContextFactory.SSLContextFactoryException;
import org.jsslutils.sslcontext.X509SSLContextFactory;

public class Seguranca {

	private Token token;
	private String protocolo;

	public Seguranca(Token token, String protocolo) {
		this.token = token;
		this.protocolo = protocolo;
	}

	public SSLContext obterSSLContext() throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException, SSLContextFactoryException {
		//O key store do token é o certificado do cliente e a confiança no servidor SAP
		KeyStore keyStore = KeyStore.getInstance(token.getTipo());
		// The try-with-resources closes the file even when load fails, for example because the
		// password is wrong or the file does not match the declared type.
		try (InputStream entrada = new FileInputStream(token.getArquivo())) {
			keyStore.load(entrada, token.getSenha().toCharArray());
		}
		// The token password opens the store and also unlocks its private key, so both must share
		// one password.
		return new X509SSLContextFactory(keyStore, token.getSenha(), keyStore).buildSSLContext(protocolo);
	}
}
