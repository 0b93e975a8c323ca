/*
 * Holds two strings, agreement_url and privacy_url, with accessors that store and return them
 * unchanged. Nothing checks that either value is present or well formed.
 */
package run.jiwa.app.model;

import java.io.Serializable;

public class Init implements Serializable {
    private String agreement_url;
    private String privacy_url;

    public String getAgreement_url() {
        return agreement_url;
    }

    public void setAgreement_url(String agreement_url) {
        this.agreement_url = agreement_url;
    }

    public String getPrivacy_url() {
        return privacy_url;
    }

    public void setPrivacy_url(String privacy_url) {
        this.privacy_url = privacy_url;
    }
}
