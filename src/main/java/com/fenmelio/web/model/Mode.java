package com.fenmelio.web.model;

/**
 * The state a form is in.
 */
public enum Mode {
	/**
	 * Declaration order fixes ordinal() and compareTo, so reordering changes any logic that relies
	 * on them.
	 */
	ADD, EDIT, VIEW
}
