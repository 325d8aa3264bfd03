package com.brirador.utils.db;

public class RemoteTableBean {
	private String destinationName = "";
	private String subID = "";
	private String compID = "";
	private String exDestination = "";
	private String translatorClass = "";
	private String onBehalfOfCompID = "";
	private String deliverToCompID = "";
	private String senderCompID = "";
	private String orderDirection = "";

	private boolean queueInFixEngine;
	private String destinationNameError;
	private String subIDError;
	private String compIDError;
	private String senderCompIDError;
	private boolean hide;
	private String fxAccnt;
	private String groupName;

	/**
	 * @return Returns the hide.
	 */
	public boolean isHide() {
		return hide;
	}

	/**
	 * @param hide
	 *            The hide to set.
	 */
	public void setHide(boolean hide) {
		this.hide = hide;
	}

	/**
	 * @return Returns the fxAccnt.
	 */
	public String getFxAccnt() {
		return fxAccnt;
	}

	/**
	 * @param fxAccnt
	 *            The fxAccnt to set.
	 */
	public void setFxAccnt(String fxAccnt) {
		this.fxAccnt = fxAccnt;
	}

	/**
	 * @return Returns the groupName.
	 */
	public String getGroupName() {
		return groupName;
	}

	/**
	 * @param groupName
	 *            The groupName to set.
	 */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * @return Returns the compID.
	 */
	public String getCompID() {
		return compID;
	}

	/**
	 * @param compID
	 *            The compID to set.
	 */
	public void setCompID(String compID) {
		this.compID = compID;
	}

	/**
	 * @return Returns the deliverToCompID.
	 */
	public String getDeliverToCompID() {
		return deliverToCompID;
	}

	/**
	 * @param deliverToCompID
	 *            The deliverToCompID to set.
	 */
	public void setDeliverToCompID(String deliverToCompID) {
		this.deliverToCompID = deliverToCompID;
	}

	/**
	 * @return Returns the destinationName.
	 */
	public String getDestinationName() {
		return destinationName;
	}

	/**
	 * @param destinationName
	 *            The destinationName to set.
	 */
	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}

	/**
	 * @return Returns the exDestination.
	 */
	public String getExDestination() {
		return exDestination;
	}

	/**
	 * @param exDestination
	 *            The exDestination to set.
	 */
	public void setExDestination(String exDestination) {
		this.exDestination = exDestination;
	}

	/**
	 * @return Returns the onBehalfOfCompID.
	 */
	public String getOnBehalfOfCompID() {
		return onBehalfOfCompID;
	}

	/**
	 * @param onBehalfOfCompID
	 *            The onBehalfOfCompID to set.
	 */
	public void setOnBehalfOfCompID(String onBehalfOfCompID) {
		this.onBehalfOfCompID = onBehalfOfCompID;
	}

	/**
	 * @return Returns the orderDirection.
	 */
	public String getOrderDirection() {
		return orderDirection;
	}

	/**
	 * @param orderDirection
	 *            The orderDirection to set.
	 */
	public void setOrderDirection(String orderDirection) {
		this.orderDirection = orderDirection;
	}

	/**
	 * @return Returns the senderCompID.
	 */
	public String getSenderCompID() {
		return senderCompID;
	}

	/**
	 * @param senderCompID
	 *            The senderCompID to set.
	 */
	public void setSenderCompID(String senderCompID) {
		this.senderCompID = senderCompID;
	}

	/**
	 * @return Returns the subID.
	 */
	public String getSubID() {
		return subID;
	}

	/**
	 * @param subID
	 *            The subID to set.
	 */
	public void setSubID(String subID) {
		this.subID = subID;
	}

	/**
	 * @return Returns the translatorClass.
	 */
	public String getTranslatorClass() {
		return translatorClass;
	}

	/**
	 * @param translatorClass
	 *            The translatorClass to set.
	 */
	public void setTranslatorClass(String translatorClass) {
		this.translatorClass = translatorClass;
	}

	/**
	 * @return Returns the compIDError.
	 */
	public String getCompIDError() {
		return compIDError;
	}

	/**
	 * @return Returns the queueInFixEngine.
	 */
	public boolean isQueueInFixEngine() {
		return queueInFixEngine;
	}

	/**
	 * @param queueInFixEngine
	 *            The queueInFixEngine to set.
	 */
	public void setQueueInFixEngine(boolean queueInFixEngine) {
		this.queueInFixEngine = queueInFixEngine;
	}

	/**
	 * @param compIDError
	 *            The compIDError to set.
	 */
	public void setCompIDError(String compIDError) {
		this.compIDError = compIDError;
	}

	/**
	 * @return Returns the destinationNameError.
	 */
	public String getDestinationNameError() {
		return destinationNameError;
	}

	/**
	 * @param destinationNameError
	 *            The destinationNameError to set.
	 */
	public void setDestinationNameError(String destinationNameError) {
		this.destinationNameError = destinationNameError;
	}

	/**
	 * @return Returns the subIDError.
	 */
	public String getSubIDError() {
		return subIDError;
	}

	/**
	 * @param subIDError
	 *            The subIDError to set.
	 */
	public void setSubIDError(String subIDError) {
		this.subIDError = subIDError;
	}

	/**
	 * @return Returns the senderCompIDError.
	 */
	public String getSenderCompIDError() {
		return senderCompIDError;
	}

	/**
	 * @param senderCompIDError
	 *            The senderCompIDError to set.
	 */
	public void setSenderCompIDError(String senderCompIDError) {
		this.senderCompIDError = senderCompIDError;
	}
}
