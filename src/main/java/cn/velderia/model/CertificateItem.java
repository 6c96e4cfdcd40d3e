/*
 * Read-only pair of house and land certificate strings; either getter may return null.
 */
package cn.velderia.model;

public class CertificateItem {

    private String houseCertificate;
    private String landCertificate;

    public String getHouseCertificate() {
        return houseCertificate;
    }

    public String getLandCertificate() {
        return landCertificate;
    }
}
