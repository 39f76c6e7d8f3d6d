package com.welledor.locman.helpers;

import com.welledor.locman.model.Template;

/**
 * Callback that passes the target, location and template ints plus the chosen Template.
 */
public interface TemplateListener {
	public void onTemplate(int target, int location, int template, Template selection);
}
