/*
 * Verifies that an SSL session's server certificate names the requested host, for use as a
 * javax.net.ssl hostname verifier. Four CA certificates are loaded once from
 * RelaxedX509TrustManager when the class initializes. verify looks only at the first peer
 * certificate and rejects it outright when it equals one of those four. Otherwise the host is
 * matched against the subject common name, either exactly or through a single-label wildcard, and
 * then against the DNS and URI subject alternative names. commonName, shared with
 * HostnameVerifierJvm13, turns a subject into the "cn=" string that both verifiers lowercase and
 * compare.
 */
package com.ixdaria.client;

import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

public class HostnameVerifierJvm14
	implements HttpConfig, HostnameVerifier {

	/**
	 * Read only after static initialization; compared with equals against the leaf certificate.
	 */
	private static X509Certificate caCertificate = null;
	private static X509Certificate intermediateCaCertificate = null;
	private static X509Certificate rootCaCertificate = null;
	
	private static X509Certificate secondaryCaCertificate = null;

	/**
	 * General name type codes of the subject alternative name extension: 2 is dNSName, 6 is
	 * uniformResourceIdentifier.
	 */
	private static final Integer subjectAltNameDnsType = new Integer(2);
	private static final Integer subjectAltNameUriType = new Integer(6);

	static {
		try {
			secondaryCaCertificate = RelaxedX509TrustManager.getLegacyCACertificate();
			caCertificate = RelaxedX509TrustManager.getVendorCACertificate();
			intermediateCaCertificate = RelaxedX509TrustManager.getVendorCA2Certificate();
			rootCaCertificate = RelaxedX509TrustManager.getRootCAG3Certificate();
		} catch (CertificateException ce) {
			// A failed load aborts class initialization, so the class cannot be used at all.
			throw new RuntimeException("[HostnameVerifierJVM14.<init>] Error initializing CA certificates", ce);
		}
	}

	public boolean verify(String sHostName, SSLSession sslSession) {
		if (debug) {
			System.out.println("[HostnameVerifierJVM14.verify] Start");
		}
		boolean result = false;

        if (sslSession == null) {
        	return false;
        }

		if (traceEnabled) {
			System.out.println("[HostnameVerifierJVM14.verify]" +
					" sHostName=" + sHostName +
					" SSLSession=" + sslSession.toString() +
					" Host=" + sslSession.getPeerHost());
		}

		try {
			// Throws when the peer was not verified; the catch below turns that into false.
			Certificate[] certList = sslSession.getPeerCertificates();

            if (certList == null || certList.length < 1) {
            	return false;
            }

			String required = ("CN=" + sHostName).toLowerCase(Locale.US);

			// Only the server's own certificate, the first of the chain, names the host
			loopcert:
				{
					X509Certificate x509Cert = (X509Certificate) certList[0];

					if (debug) {
						System.out.println("[HostnameVerifierJVM14.verify]" +
								" SubjectDN='" + x509Cert.getSubjectDN().toString() + "'");
						System.out.println("[HostnameVerifierJVM14.verify]" +
								" IssuerDN=" + x509Cert.getIssuerDN().toString() + "'");
						System.out.println("[HostnameVerifierJVM14.verify]" +
								" PublicKey=" + x509Cert.getPublicKey().toString() + "'");
					}

					// "cn=" and the common name of the subject; a wildcard is the whole leftmost label
					String subjectDN = commonName(x509Cert.getSubjectX500Principal()).toLowerCase(Locale.US);
					// Index 3 is the asterisk; -1 when the name has no wildcard. A subject without
					// a common name yields "" and falls through to the alternative names.
					int wildCardIdx = subjectDN.startsWith("cn=*.") ? 3 : -1;

					if (debug)
						System.out.println("[HostnameVerifierJVM14.verify]Wildcard char starts at : " + wildCardIdx);

					// One of the known CA certificates is no server's own certificate and names no host
                    if (	x509Cert.equals(intermediateCaCertificate) || 
                    		x509Cert.equals(caCertificate) ||
                    		x509Cert.equals(secondaryCaCertificate) ||
                    x509Cert.equals(rootCaCertificate))
					{
						// Leaves result false and skips the alternative names as well.
						break loopcert;
					}

				    if (subjectDN.equals(required))
		        	{
	    		        if (traceEnabled)
    		        	{
    		            	System.out.println("[HostnameVerifierJVM14.verify]"
        		            		+ "Match the hostname on the cert");
    		        	}
						result = true;
						break loopcert;
    		        }
					else if( wildCardIdx > -1 )
					{
						// do wildcard check
			        	int wditLast = subjectDN.indexOf(",",wildCardIdx);

			        	if (debug)
			        		System.out.println("[HostnameVerifierJVM14.verify]Wildcard char ends Idx: " + wditLast);

			        	String wcdomain = null;

			        	// wcdomain keeps the leading dot, e.g. ".example.com" from
			        	// "cn=*.example.com".
			        	if( wditLast < 0 )
			        		wcdomain = subjectDN.substring(wildCardIdx+1);
			        	else
			        		wcdomain = subjectDN.substring(wildCardIdx+1, wditLast);

	    				if (debug)
	    				{
	    					System.out.println("[HostnameVerifierJVM14.verify]Wildcard Domain: "+wcdomain);
	    					System.out.println("[HostnameVerifierJVM14.verify]Required Name: "+required);
	    				}

	    				int labelEnd = required.indexOf('.');
	    				if (labelEnd > 3 && required.substring(labelEnd).equals(wcdomain))
	    				{
	    					if (traceEnabled)
	    						System.out.println("[HostnameVerifierJVM14.verify]Matched the hostname on the cert");

	    					result = true;
							break loopcert;
	    				}

					}
					// Check the DNS and URI entries of the subject alternative names
					{
						// Reached whenever the common name did not match, including after a failed
						// wildcard check; null means the certificate has no such extension.
						Collection<?> altNames = x509Cert.getSubjectAlternativeNames();
						if (altNames != null) {
							Iterator<?> it = altNames.iterator();
							while (it.hasNext()) {
								List item = (List) it.next();
								// Each entry is a type code followed by its value; shorter entries
								// are skipped.
								if (item.size() < 2) {
									continue;
								}
								Object type = item.get(0);
								if (!(subjectAltNameDnsType.equals(type) ||
									subjectAltNameUriType.equals(type))) {

									continue;
								}
								String altName = (String) item.get(1);
								// The whole entry is compared with the host name, ignoring case.
								if (sHostName.equalsIgnoreCase(altName))
								{
									if (traceEnabled)
										System.out.println("[HostnameVerifierJVM14.verify]" +
												"Matched the alternative name '" + altName + "' in certficate extension");
									result = true;
									break loopcert;
								}
							}
						}
					}
				}

			if (debug) {
				System.out.println("[HostnameVerifierJVM14.verify] End");
			}

			return result;
		} catch (Exception ex) {
			if (debug) ex.printStackTrace();
			// Any exception, such as a ClassCastException for a non-X.509 certificate or a
			// NamingException from commonName, yields false.
			return false;
		}
	}

	/**
	 * Returns "cn=" and the most specific common name of the subject, "" when it has none.
	 */
	static String commonName(X500Principal subject) throws NamingException {
		String cn = "";
		// the names come least specific first
		for (Rdn rdn : new LdapName(subject.getName()).getRdns()) {
			Attribute a = rdn.toAttributes().get("cn");
			if (a != null)
				cn = "cn=" + a.get();
		}
		return cn;
	}
}
