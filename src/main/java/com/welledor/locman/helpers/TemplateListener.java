package com.welledor.locman.helpers;

import com.welledor.locman.model.Template;

/**
 * Callback that passes a result code, the action and the row, plus the chosen Template.
 */
public interface TemplateListener {
	public void onTemplate(int result, int action, int row, Template template);
}
