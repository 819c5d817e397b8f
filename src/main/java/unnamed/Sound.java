package unnamed;

/**
 * The app's sound: plays effects by id on the device's output while enabled and active.
 */
public final class Sound {
	private boolean enabled = true;
	private boolean active = true;

	public void play(final int id) {
		play(id, 0);
	}

	public void play(final int id, final int channel) {
		// Both the user's setting and the active flag must be on; setActive never touches the
		// setting.
		if (enabled && active) {
			SoundOut.play(id, channel);
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * 	Pause or resume the output without changing the setting
	 */
	public void setActive(final boolean active) {
		this.active = active;
	}
}
