/*
 * Keeps fragment.breath.name equal to the name field's text. afterTextChanged always copies it.
 * beforeTextChanged copies the field's text only while the field is empty, and onTextChanged only
 * while it is non-empty. The name therefore ends as the final text after every edit.
 */
package com.ws.up.ui.frags.scene;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Name editing listener for {@link BreathEditFragment#nameEdit}
 */
class BreathNameWatcher implements TextWatcher {
	final BreathEditFragment fragment;
	
	BreathNameWatcher(BreathEditFragment owner) {
		fragment = owner;
	}

	@Override
	public void afterTextChanged(Editable s){
		fragment.breath.name = s.toString();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,	int after){
		if(fragment.nameEdit.getText().length() == 0){
			fragment.breath.name = fragment.nameEdit.getText().toString();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count){
		if(fragment.nameEdit.getText().length() != 0){
			fragment.breath.name = fragment.nameEdit.getText().toString();
		}
	}
}
