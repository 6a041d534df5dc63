/*
 * Carries four work statistics counts in private fields with getters and setters; each field's
 * Jackson annotation binds it to the JSON key of the same name.
 */
package com.xw.merchant.protocolbean.statics;

import com.xw.fwcore.interfaces.IProtocolBean;

import org.codehaus.jackson.annotate.JsonProperty;

public class WorkStaticsInfoBean implements IProtocolBean{
	@JsonProperty("transfer")
	private int transfer;
	@JsonProperty("siting")
	private int siting;
	@JsonProperty("recruitment")
	private int recruitment;
	@JsonProperty("reservation")
	private int reservation;

	/**
	 * Accessors only read or write the field, with no checks, so a negative count passes through
	 * unchanged.
	 */
	public int getTransfer() {
		return transfer;
	}
	public void setTransfer(int facePay) {
		this.transfer = facePay;
	}
	
	public int getSiting() {
		return siting;
	}
	public void setSiting(int settlement) {
		this.siting = settlement;
	}
	
	public int getRecruitment() {
		return recruitment;
	}
	public void setRecruitment(int commission) {
		this.recruitment = commission;
	}
	
	public int getReservation() {
		return reservation;
	}
	public void setReservation(int appoint) {
		this.reservation = appoint;
	}
}
