/*
 * Base for accessors whose rows are WaveSymbolStatus objects. Each constructor fixes that row
 * class and the "wss" prefix before forwarding to AbstractAccessMethod.
 */
package com.brirador.neuron.data;

import com.brirador.base.WaveSymbolStatus;
import com.brirador.neuron.client.IRollup;

public abstract class WssAccessMethod extends AbstractAccessMethod {

	/**
	 * Non-editable, with DEFAULT_ROLLUP.
	 */
	WssAccessMethod(String columnName, String code, Class valueClass, int columnFormat) {
		super(WaveSymbolStatus.class, "wss", columnName, code, valueClass, columnFormat, false, AbstractAccessMethod.DEFAULT_ROLLUP);
	}
	WssAccessMethod(String columnName, String code, Class valueClass, int columnFormat, boolean isEditable, IRollup rollup) {
		super(WaveSymbolStatus.class, "wss", columnName, code, valueClass, columnFormat, isEditable, rollup);
	}
	/**
	 * Non-editable, with a caller-chosen rollup.
	 */
	WssAccessMethod(String columnName, String code, Class valueClass, int columnFormat, IRollup rollup) {
		super(WaveSymbolStatus.class, "wss", columnName, code, valueClass, columnFormat, false, rollup);
	}

}
