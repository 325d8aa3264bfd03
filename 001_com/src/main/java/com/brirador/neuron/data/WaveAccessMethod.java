/*
 * Abstract base for column accessors over Wave objects; both package-private constructors fix the
 * target class to Wave and the variable name "wave" before delegating to AbstractAccessMethod.
 */
package com.brirador.neuron.data;

import com.brirador.base.Wave;
import com.brirador.neuron.client.IRollup;

public abstract class WaveAccessMethod extends AbstractAccessMethod {

	/**
	 * Always passes false for editability.
	 */
	WaveAccessMethod(String columnName, String code, Class valueClazz, int columnFormat, IRollup rollup) {
		super(Wave.class, "wave", columnName, code, valueClazz, columnFormat, false, rollup);
	}

	WaveAccessMethod(String columnName, String code, Class valueClazz, int columnFormat, boolean isEditable, IRollup rollup) {
		super(Wave.class, "wave", columnName, code, valueClazz, columnFormat, isEditable, rollup);
	}
}
