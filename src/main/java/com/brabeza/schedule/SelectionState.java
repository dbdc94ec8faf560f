package com.brabeza.schedule;

/**
 * The selections of the toolbar's boxes kept aside; {@link FilterToolBar#resetSelections()} drops it.
 */
public class SelectionState {
}
