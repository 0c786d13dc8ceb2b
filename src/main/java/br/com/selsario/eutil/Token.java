package br.com.selsario.eutil;

public class Token {

	private String arquivo;
	private String tipo;
	private String senha;

	//arquivo e tipo (ex.: PKCS12) do key store que guarda o certificado do usuário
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
