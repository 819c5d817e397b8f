package com.astraware.boardgames;

/**
 * Stand-in for the app store's billing, which is not rebuilt here: it answers that the game is
 * not paid for. Only a test's own call marks it paid.
 */
public final class Shop {
	private boolean paid;

	public boolean isPaid() {
		return paid;
	}

	/**
	 * 	For tests only
	 */
	public void setPaid(final boolean paid) {
		this.paid = paid;
	}
}
