/*
 * JAXB root element GW, mapped by field, holding a sequence of Orders child elements in list
 * order.
 */
package br.com.selsario.webservice.sap.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "orders" })
@XmlRootElement(name = "GW")
public class GW {

	@XmlElement(name = "Orders", required = true)
	private List<Orders> orders;

	// Creates the list on first call and returns it directly, so callers fill the XML by adding
	// Orders to it.
	public List<Orders> getOrders() {
		if (orders == null) {
			orders = new ArrayList<Orders>();
		}
		return this.orders;
	}
}
