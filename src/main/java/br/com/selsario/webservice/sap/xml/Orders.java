/*
 * JAXB binding for one order, mapped field by field to the elements OrderNum, InvoiceNum,
 * DeliveryDate, PrevisionDate and Attachment, which propOrder writes in that order. The dates are
 * kept as plain strings and are not parsed or checked here.
 */
package br.com.selsario.webservice.sap.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "orderNum", "invoiceNum", "deliveryDate", "previsionDate", "attachment" })
public class Orders {

	@XmlElement(name = "OrderNum")
	private String orderNum;
	@XmlElement(name = "InvoiceNum")
	private String invoiceNum;
	@XmlElement(name = "DeliveryDate", required = true)
	private String deliveryDate;
	@XmlElement(name = "PrevisionDate", required = true)
	private String previsionDate;
	// Written as base64 text. The setting required=true is schema metadata, and JAXB does not
	// reject a null value when marshalling.
	@XmlElement(name = "Attachment", required = true)
	@XmlSchemaType(name = "base64Binary")
	private byte[] attachment;

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String value) {
		this.orderNum = value;
	}

	public String getInvoiceNum() {
		return invoiceNum;
	}

	public void setInvoiceNum(String value) {
		this.invoiceNum = value;
	}

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(String value) {
		this.deliveryDate = value;
	}

	// Returns the stored array itself, so changes made through it appear in the next marshal.
	public byte[] getAttachment() {
		return attachment;
	}

	public void setAttachment(byte[] value) {
		this.attachment = value;
	}

	public String getPrevisionDate() {
		return previsionDate;
	}

	public void setPrevisionDate(String previsionDate) {
		this.previsionDate = previsionDate;
	}
}
