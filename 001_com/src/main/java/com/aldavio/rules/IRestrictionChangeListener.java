/*
 * Callback interface that receives a RestrictionChangeEvt describing a restriction change.
 */
package com.aldavio.rules;

public interface IRestrictionChangeListener {
    void restrictionChanged(RestrictionChangeEvt evt);
}
