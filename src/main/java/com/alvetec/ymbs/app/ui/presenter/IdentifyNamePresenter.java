/*
 * Declares validation followed by submission of a name and an ID card taken from two inputs.
 */
package com.alvetec.ymbs.app.ui.presenter;

import com.alvetec.ymbs.app.ui.widget.ClearEditText;

public interface IdentifyNamePresenter {
    void checkSendInfo(ClearEditText edtName,ClearEditText edtIDCard);
}
