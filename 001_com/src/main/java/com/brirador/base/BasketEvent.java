/*
 * Event object for basket changes that always carries at least one Basket, plus an optional wave,
 * ticket, symbol statuses and edit records, depending on the constructor used. The event source is
 * the single basket or, for the array form, its first element, and getBasket returns that same
 * first element. Getters for parts the chosen constructor did not set return null.
 */
package com.brirador.base;

import java.util.EventObject;

public class BasketEvent extends EventObject {

	private Basket basket[]; //is filled everytime
	private Wave wave; //non-null when needed
	private BasketSymbolStatus bssArray[]; //non-null when needed
	private Ticket ticket; //non-null when needed

	private EditBSS editBSS[];
	private EditBasket editBasket;
	private EditWSS editWSS[];

	/**
	 * Public field with no accessor; it stays false unless written directly.
	 */
	public boolean cust_account_strat_edited = false;
	/**
	 * Defaults to 2 until setConstraint is called; only getConstraint reads it here.
	 */
	private int constraint = 2;

	/**
	 * A null basket is rejected by EventObject, which does not accept a null source.
	 */
	public BasketEvent(Basket basket) {
		super(basket);
		this.basket = new Basket[]{basket}; 
	}

	public BasketEvent(Basket basket, EditBasket editBasket) {
		super(basket);
		this.basket = new Basket[]{basket}; 
		this.editBasket = editBasket;
	}

	/**
	 * A null or empty array throws while basket[0] is being read for the source, so at least one
	 * basket is required.
	 */
	public BasketEvent(Basket basket[]) {
		super(basket[0]);
		this.basket = basket;
	}


	public BasketEvent(Basket basket, Wave wave) {
		super(basket);
		this.basket = new Basket[]{basket}; 
		this.wave = wave;
	}

	public BasketEvent(Basket basket, Wave wave, Ticket t) {
		super(basket);
		this.basket = new Basket[]{basket}; 
		this.wave = wave;
		this.ticket = t;
	}

	/**
	 * Wraps the single status in a one-element array, so getSymbols returns the same shape as the
	 * array form.
	 */
	public BasketEvent(Basket basket, BasketSymbolStatus bss) {
		super(basket);
		this.basket = new Basket[]{basket}; 
		bssArray = new BasketSymbolStatus[1];
		bssArray[0] = bss;
	}


	public BasketEvent(Basket basket, BasketSymbolStatus bssArray[]) {
		super(basket);
		this.basket = new Basket[]{basket}; 
		this.bssArray = bssArray;
	}


	public BasketEvent(Basket basket, BasketSymbolStatus bss, EditBSS editBSS) {
		super(basket);
		this.basket = new Basket[]{basket}; 
		bssArray = new BasketSymbolStatus[]{bss};
		this.editBSS = new EditBSS[]{editBSS};
	}

	public BasketEvent(Basket basket, BasketSymbolStatus bssArray[], EditBSS editBSS[]) {
		super(basket);
		this.basket = new Basket[]{basket}; 
		this.bssArray = bssArray;
		this.editBSS = editBSS;
	}

	public BasketEvent(Basket basket, Wave wave, EditWSS editWSS[]){
		super(basket);
		this.basket = new Basket[]{basket}; 
		this.wave = wave;
		this.editWSS = editWSS;
	}

	public Basket getBasket() {
		return basket[0];
	}

	public Basket [] getBaskets(){
		return basket;
	}

	public Wave getWave() {
		return wave;
	}

	public Ticket getTicket() {
		return ticket;
	}

	public BasketSymbolStatus[] getSymbols() {
		return bssArray;
	}

	public EditBasket getBasketFieldsEdited(){
		return editBasket;
	}

	public EditBSS[] getSymbolFieldsEdited(){
		return editBSS;
	}
	public EditWSS[] getWaveSymbolFieldsEdited(){
		return editWSS;
	}
	public void setConstraint(int constraint){
		this.constraint = constraint;
	}

	public int getConstraint(){
		return constraint;

	}


}
