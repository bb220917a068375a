package com.fennetor.ui.mvp;

public interface UserVerificationPresenterImpl extends BasePresenterImpl {

    void validateFields(String editable, boolean isPhoneNumber);
}
