/*
 * Starts the local B1i stub once for the class, over TLS with client authentication and Basic
 * credentials gw/senha, and points sap.url at it. Each test then calls WebServiceSAP.enviarXML,
 * covering a successful round trip, a null GW, a wrong password and an order with an empty date.
 */
package br.com.selsario.webservice.sap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpsServer;

import br.com.selsario.eutil.Token;
import br.com.selsario.webservice.sap.xml.GW;
import br.com.selsario.webservice.sap.xml.Orders;
import sap.SapB1i;

public class WebServiceSAPTest {

	private static final Token TOKEN = new Token("stubs/token.p12", "PKCS12", "token123");

	@BeforeClass
	public static void iniciarSAP() throws Exception {
		//sap.url é lido quando WebServiceSAP é carregada
		HttpsServer servidor = SapB1i.iniciar(0, "stubs/token.p12", "token123", "gw", "senha");
		// Port 0 lets the system pick a free port, which is read back from the server to build the
		// URL.
		System.setProperty("sap.url", "https://localhost:" + servidor.getAddress().getPort() + SapB1i.CAMINHO + "?method=gw");
	}

	/**
	 * Takes alternating order number and delivery date values. Each attachment is the order
	 * number's own bytes, so "1001" gives 4 bytes and "20002" gives 5, which are the
	 * AttachmentBytes the stub reports. An odd count of arguments throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static GW gw(String... pedidos) {
		GW gw = new GW();
		for (int i = 0; i < pedidos.length; i += 2) {
			Orders pedido = new Orders();
			pedido.setOrderNum(pedidos[i]);
			pedido.setDeliveryDate(pedidos[i + 1]);
			pedido.setAttachment(pedidos[i].getBytes());
			gw.getOrders().add(pedido);
		}
		return gw;
	}

	@Test
	public void enviaPedidosERetornaRespostaDoSAP() throws Exception {
		String resposta = new WebServiceSAP("gw", "senha", TOKEN).enviarXML(gw("1001", "2026-12-18", "20002", "2026-12-19"));
		assertEquals("<Resposta><Orders><OrderNum>1001</OrderNum><AttachmentBytes>4</AttachmentBytes></Orders>"
				+ "<Orders><OrderNum>20002</OrderNum><AttachmentBytes>5</AttachmentBytes></Orders></Resposta>", resposta);
	}

	@Test
	public void gwNuloRetornaNulo() throws Exception {
		// A null GW must yield null rather than an exception.
		assertNull(new WebServiceSAP("gw", "senha", TOKEN).enviarXML(null));
	}

	@Test
	public void senhaErradaEhRecusada() {
		// The stub's BasicAuthenticator rejects "errada" with 401. The test expects enviarXML to
		// raise an IOException carrying that text.
		IOException erro = assertThrows(IOException.class, () -> new WebServiceSAP("gw", "errada", TOKEN).enviarXML(gw("1001", "2026-12-18")));
		assertTrue(erro.getMessage().contains("usuário e senha inválidos"));
	}

	@Test
	public void pedidoSemDeliveryDateFalhaComStatus400() {
		// An empty DeliveryDate makes the stub reply 400, and the exception message must end with
		// that status.
		IOException erro = assertThrows(IOException.class, () -> new WebServiceSAP("gw", "senha", TOKEN).enviarXML(gw("1001", "")));
		assertTrue(erro.getMessage().endsWith("Status HTTP SAP: 400"));
	}
}
