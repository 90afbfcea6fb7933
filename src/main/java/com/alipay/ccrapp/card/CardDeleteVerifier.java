package com.alipay.ccrapp.card;

/** Removing a bank card needs the payment password first: its check ends here. */
public final class CardDeleteVerifier {

    public interface VerifyListener {
        /** The check passed; passwd is the token that goes with the removal. */
        void onVerifySuccess(String passwd);

        void onVerifyFailed();
    }

    private CardDeleteVerifier() {
    }
}
