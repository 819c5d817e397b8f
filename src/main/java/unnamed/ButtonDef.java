package unnamed;

/**
 * The definition of a button control.
 */
public final class ButtonDef extends ControlDef {
}
