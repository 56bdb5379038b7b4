/*
 * Checks a host name against the server certificate of an SSL session through the com.sun.net.ssl
 * verifier interface and the javax.security.cert chain. verifySession takes the first peer
 * certificate and reduces its subject to a "cn=" string with HostnameVerifierJvm14.commonName. It
 * then accepts either an exact match with "cn=" plus the host name or a single-label wildcard
 * match. A missing session, an empty chain and any exception all end in false.
 */
package com.ixdaria.client;

import com.sun.net.ssl.HostnameVerifier;

import java.util.Locale;

import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;
import javax.security.cert.X509Certificate;

public class HostnameVerifierJvm13 
	implements HttpConfig, HostnameVerifier
{

	//---------------------------------------------------------------------
	//Public and private constant definitions
	//---------------------------------------------------------------------

	public static final String javaVendor =
		System.getProperty("java.vendor");
	public final static boolean isSunJvm =
		javaVendor.startsWith("Sun");

	public static final String lineSeparator =
			System.getProperty("line.separator");

	/**
	 * Returns false for any pair of names; host checks go through verifySession.
	 */
	public boolean verify(String urlHostname, String certHostname)
    {
    	return false;
    }


    public boolean verifySession(String sHostName, SSLSession sslSession) {

		boolean result = false;

        if (sslSession == null) {
        	return false;
        }

		if (traceEnabled) {
			System.out.println("[HostnameVerifierJVM13.verify]" +
					" sHostName=" + sHostName +
					" SSLSession=" + sslSession.toString() +
					" Host=" + sslSession.getPeerHost());
		}

		try {
			X509Certificate[] certs = sslSession.getPeerCertificateChain();

			if (certs == null || certs.length < 1)
			{
				return false;
			}

			String required = ("CN=" + sHostName).toLowerCase(Locale.US);

			// Only the server's own certificate, the first of the chain, names the host
			{
				if (debug) {
					System.out.println("[HostnameVerifierJVM13.verify]" +
							" SubjectDN=" + certs[0].getSubjectDN().toString());
					System.out.println("[HostnameVerifierJVM13.verify]" +
							" IssuerDN=" + certs[0].getIssuerDN().toString());
					System.out.println("[HostnameVerifierJVM13.verify]" +
							" PublicKey=" + certs[0].getPublicKey().toString());
				}

				// "cn=" and the common name of the subject; a wildcard is the whole leftmost label
				String subjectDN = HostnameVerifierJvm14.commonName(new X500Principal(certs[0].getSubjectDN().getName())).toLowerCase(Locale.US);
		        // 3 is the index of the asterisk after "cn="; -1 marks a name without a wildcard.
		        int wildCardIdx = subjectDN.startsWith("cn=*.") ? 3 : -1;

				if (traceEnabled)
				{
					System.out.println("[HostnameVerifierJVM13.verify]Wildcard char starts at : " + wildCardIdx);
				}

			    if (subjectDN.equals(required)) {
			    	if (traceEnabled) {
			    		System.out.println("[HostnameVerifierJVM13.verify]"
			    				+ "Match the hostname on the cert");
			    	}
			    	return true;
			    }
				else if( wildCardIdx > -1 )
				{
					// do wildcard check
		        	int wditLast = subjectDN.indexOf(",", wildCardIdx);

		        	if (debug) {
		        		System.out.println("[HostnameVerifierJVM13.verify]Wildcard char ends Idx: " + wditLast);
		        	}

		        	String wcdomain = null;

		        	// wcdomain keeps the leading dot: "cn=*.example.com" yields ".example.com",
		        	// cut at a comma when one follows.
		        	if( wditLast < 0 ) {
		        		wcdomain = subjectDN.substring(wildCardIdx+1);
		        	}
		        	else {
		        		wcdomain = subjectDN.substring(wildCardIdx+1, wditLast);
		        	}

    				if (traceEnabled)
    				{
    					System.out.println("[HostnameVerifierJVM13.verify]Wildcard Domain"+wcdomain);
    					System.out.println("[HostnameVerifierJVM13.verify]SubjectDN: "+subjectDN);
    				}

    				int labelEnd = required.indexOf('.');
    				if (labelEnd > 3 && required.substring(labelEnd).equals(wcdomain)) {
    		        	if (traceEnabled) {
    			    		System.out.println("[HostnameVerifierJVM13.verify]"
    			    				+ "Match the hostname on the cert");
    					}
    					return true;
    				}
				}
			}
		} catch (Exception ex) {
			// Any failure, such as an unparsable subject name, falls through to return false.
			if (traceEnabled) ex.printStackTrace();
		}

		return result;
	}
}
