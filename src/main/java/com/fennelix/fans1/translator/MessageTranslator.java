/*
 * Base for this package's translators, adding one validation step shared by their request parsers.
 */
package com.fennelix.fans1.translator;

import com.fennelix.fans1.exception.TranslatorException;
import com.fennelix.fans1.nodemsg.IReqMessage;

import org.fenvira.plugin.pa.http.translator.BaseTranslator;

public abstract class MessageTranslator extends BaseTranslator{
	

	public void checkReqMessage(IReqMessage reqMessage) throws TranslatorException {
		// A false checkVar becomes a TranslatorException; a null reqMessage throws
		// NullPointerException here instead.
		if(!reqMessage.checkVar())
			throw new TranslatorException();
	}
}
