package com.ixdaria.client;

import com.sun.net.ssl.HostnameVerifier;

import java.util.Locale;

import javax.net.ssl.SSLSession;
import javax.security.cert.X509Certificate;

public class HostnameVerifierJvm13 
	implements CertTrustPolicy, HostnameVerifier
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

	public boolean verify(String arg0, String arg1)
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

			String sHostCAname = sHostName;

			String required = ("CN=" + sHostCAname).toLowerCase(Locale.US);

			for (int n = 0; n < certs.length; n++)
			{
				if (debug) {
					System.out.println("[HostnameVerifierJVM13.verify]" +
							" SubjectDN=" + certs[n].getSubjectDN().toString());
					System.out.println("[HostnameVerifierJVM13.verify]" +
							" IssuerDN=" + certs[n].getIssuerDN().toString());
					System.out.println("[HostnameVerifierJVM13.verify]" +
							" PublicKey=" + certs[n].getPublicKey().toString());
				}

				String sCA = certs[n].getIssuerDN().getName();
				String subjectDN = certs[n].getSubjectDN().toString().toLowerCase(Locale.US);
		        int wildCardIdx = subjectDN.indexOf("*");

				if (traceEnabled)
				{
					System.out.println("[HostnameVerifierJVM13.verify]Wildcard char starts at : " + wildCardIdx);
				}

				// Certificates issued by one of the known CAs are accepted
				boolean bIsSelfCert = "EmailAddress=ca@alpha-trust.example, CN=Alpha Trust CA, OU=Certificate Authority, O=Alpha Trust Inc, L=Hong Kong, ST=Hong Kong SAR, C=CN".equalsIgnoreCase(sCA) ||
				                      "EmailAddress=ca@beta-trust.example, CN=Beta Trust CA, OU=Certificate Authority, O=Beta Trust Inc, L=Hong Kong, ST=Hong Kong SAR, C=CN".equalsIgnoreCase(sCA);

				if (bIsSelfCert)
					return true;

				int offset = subjectDN.indexOf(required);

			    if (offset > -1) {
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

    				if (required.endsWith(wcdomain)) {
    		        	if (traceEnabled) {
    			    		System.out.println("[HostnameVerifierJVM13.verify]"
    			    				+ "Match the hostname on the cert");
    					}
    					return true;
    				}
				}
			}
		} catch (Exception ex) {
			if (traceEnabled) ex.printStackTrace();
		}

		return result;
	}
}
