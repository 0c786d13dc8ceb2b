// Exemplo: envia um GW com um Orders por número de pedido e imprime a resposta do SAP. Argumentos: USUARIO SENHA PEDIDO...
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import br.com.selsario.eutil.Token;
import br.com.selsario.webservice.sap.WebServiceSAP;
import br.com.selsario.webservice.sap.xml.GW;
import br.com.selsario.webservice.sap.xml.Orders;

public class Exemplo {

	public static void main(String[] args) throws Exception {
		GW gw = new GW();
		for (int i = 2; i < args.length; i++) {
			Orders pedido = new Orders();
			pedido.setOrderNum(args[i]);
			pedido.setDeliveryDate(LocalDate.now().toString());
			pedido.setPrevisionDate(LocalDate.now().plusDays(2).toString());
			pedido.setAttachment(("Comprovante de entrega do pedido " + args[i]).getBytes(StandardCharsets.UTF_8));
			gw.getOrders().add(pedido);
		}
		Token token = new Token("stubs/token.p12", "PKCS12", "token123");
		System.out.println(new WebServiceSAP(args[0], args[1], token).enviarXML(gw));
	}
}
