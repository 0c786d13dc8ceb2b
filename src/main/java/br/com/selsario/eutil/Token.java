package br.com.selsario.eutil;

public class Token {

	private String arquivo;
	private String tipo;
	private String senha;

	/**
	 * @param arquivo caminho do key store que guarda o certificado do usuário
	 * @param tipo tipo do key store, como o KeyStore.getInstance recebe (ex.: PKCS12)
	 * @param senha senha do key store
	 */
	public Token(String arquivo, String tipo, String senha) {
		this.arquivo = arquivo;
		this.tipo = tipo;
		this.senha = senha;
	}

	public String getArquivo() {
		return arquivo;
	}

	public String getTipo() {
		return tipo;
	}

	public String getSenha() {
		return senha;
	}
}
