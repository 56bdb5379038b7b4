/*
 * Decides whether a server's certificate chain is accepted for TLS connections, acting as an
 * X509TrustManager. At construction it gathers CA certificates once into CA_CERTS: first the
 * entries in base64_certs, then every entry of a trust store file chosen from JVM system
 * properties, and on Apple JVMs whose version does not start with 1.4 also a keychain store.
 * checkServerTrusted walks the presented chain from index 0 upward. It accepts the chain as soon
 * as one certificate equals one of four built-in PEM certificates or is signed by a key in
 * CA_CERTS, and otherwise checks each link to the next certificate. A final signature check on the
 * last certificate runs before the chain is rejected, and the built-in certificates are parsed
 * anew on every server check.
 */
package com.ixdaria.client;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;

import javax.net.ssl.X509TrustManager;

public class RelaxedX509TrustManager implements HttpConfig, X509TrustManager
{
	/**
	 * Loaded once by the constructor and read by checkServerTrusted and getAcceptedIssuers; null
	 * when no trust store file was found or loading threw, in which case the key loop inside the
	 * chain walk is skipped.
	 */
	private X509Certificate[] CA_CERTS = null;
	/**
	 * Platform line separator appended after each PEM line of the built-in certificates before
	 * they are parsed.
	 */
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");

	public RelaxedX509TrustManager()
	{
		// The trust store file is read only here, so later changes to it or to
		// javax.net.ssl.trustStore are not seen by this instance.
		this.CA_CERTS = loadDefaultCACerts();
	}

	/*
	 * SSLSocket will check this method only when the SSLContext.init
	 * indicates that you want to check the client certficates.
	 * We don't check it at the moment.
	 */
	public void checkClientTrusted( java.security.cert.X509Certificate[] cert, String authType )
	{
		// Only logs each issuer name and never throws, so the handshake goes on for any client
		// chain, including a null one.
		for( int i=0; cert !=null && i<cert.length; i++ )
		{
			String sDump = cert[i].getIssuerDN().getName();
			System.out.println("[RelaxedX509TrustManagerJVM14.checkClientTrusted][Certificate]"+sDump);
		}
	}

	/**
	 * Throws CertificateException unless the chain is accepted; every failure inside, such as an
	 * expired certificate, an unparsable built-in certificate or a broken link signature, is
	 * caught below and rethrown with the whole chain appended to the message.
	 */
	public void checkServerTrusted( java.security.cert.X509Certificate[] cert, String authType ) throws CertificateException
	{
		// Once set it stays true, which both ends the chain walk and skips the final signature
		// fallback.
		boolean trusted = false;
		try
		{
			// Each getter rebuilds and parses its PEM text on every call; a parse failure throws
			// and ends in the outer catch.
			X509Certificate legacyCA = getLegacyCACertificate();
			X509Certificate vendorCA = getVendorCACertificate();
			X509Certificate vendorCA2 = getVendorCA2Certificate();
			X509Certificate rootCAG3 = getRootCAG3Certificate();
			//check if cert chain matched any root cert in the list
			for (int i=0; cert !=null && i<cert.length; i++)
			{
				// Index 0 is the certificate the server sends first, its own; higher indices move
				// toward the root.
				X509Certificate c = cert[i];
				if (verbose)
				{
					String sDump = c.getIssuerDN().getName();
					System.out.println("[RelaxedX509TrustManagerJVM14.checkServerTrusted][Certificate]CertNumber: "+(i+1)+" out of "+ cert.length +", Issuer:"+sDump+", Cert Name:"+ c.getSubjectDN().toString());

					System.out.println("[RelaxedX509TrustManagerJVM14.checkServerTrusted][Certificate]Cert NotBefore: "+ c.getNotBefore().toString());
					System.out.println("[RelaxedX509TrustManagerJVM14.checkServerTrusted][Certificate]Cert NotAfter: "+ c.getNotAfter().toString());
				}

				// Runs before any trust match, so an expired or not-yet-valid certificate throws
				// here and rejects the whole chain, even when it equals a built-in certificate.
				c.checkValidity();

				// X509Certificate.equals compares encoded forms, so a match needs a byte-identical
				// certificate, not just the same names.
				if (c.equals(vendorCA2))
				{
					if (verbose)
					{
						System.out.println("[RelaxedX509TrustManagerJVM14.checkServerTrusted] Signed by VendorCA2");	
					}
					trusted = true;
				}
				else if (c.equals(vendorCA))
				{	
					if (verbose)
					{
						System.out.println("[RelaxedX509TrustManagerJVM14.checkServerTrusted] Signed by VendorCA");
					}
					trusted = true;
				}
				else if (c.equals(legacyCA))
				{
					if (verbose)
					{
						System.out.println("[RelaxedX509TrustManagerJVM14.checkServerTrusted] Signed by LegacyCA");
					}
					trusted = true;
				}
				else if (c.equals(rootCAG3))
				{	
					if (verbose)
					{
						System.out.println("[RelaxedX509TrustManagerJVM14.checkServerTrusted] Signed by VendorRootCAG3");
					}
					trusted = true;
				}

				//also compare against the loaded trusted CA certificates
				if (!trusted)
				{
					// Reached only when no built-in certificate matched; tries each loaded CA key
					// against this certificate and stops at the first key whose signature check
					// succeeds.
					for(int iCnt=0; CA_CERTS!=null && iCnt<CA_CERTS.length; iCnt++)
					{
						if (debug)
							System.out.println("[RelaxedX509TrustManagerJVM14.checkServerTrusted][InternalCertificate]"+CA_CERTS[iCnt].getIssuerDN().getName());

						if (debug)
							System.out.println("[RelaxedX509TrustManagerJVM14.checkServerTrusted][KeyStoreCertificate] Check certificate with trusted CA Certificate: "+CA_CERTS[iCnt].getIssuerDN().toString());
						try
						{
							// verify throws when the signature does not check out under this key;
							// the catch below treats that as a non-match and moves on to the next
							// CA.
							c.verify(CA_CERTS[iCnt].getPublicKey());
                            if (verbose)
                            {
							    System.out.println("[RelaxedX509TrustManagerJVM14.checkServerTrusted][KeyStoreCertificate] Signed by trusted CA public key: "+CA_CERTS[iCnt].getIssuerDN().toString());
                            }
							trusted = true;
							break;
						}
						//fail to verify
						catch(Exception e) 
						{
							if (debug)
								System.out.println("[RelaxedX509TrustManagerJVM14.checkServerTrusted][KeyStoreCertificate]Cert '"+c+"' does not match");
						}
					}
				}

				// Stopping here means certificates at higher indices are neither validity-checked
				// nor link-verified once a lower one is trusted.
				if (trusted)
					break;

				if (this.debug)
				{
					System.out.println("[RelaxedX509TrustManagerJVM14.checkServerTrusted][Certificate] SubjectDN="+c.getSubjectDN().toString());
					System.out.println("[RelaxedX509TrustManagerJVM14.checkServerTrusted][Certificate] IssuerDN="+c.getIssuerDN().toString());
					System.out.println("[RelaxedX509TrustManagerJVM14.checkServerTrusted][Certificate] PublicKey="+c.getPublicKey().toString()); 			
				}

				//verify the certificate link for checking the cert chain, check if the trust cert is signed by cert at next level (i+1),
				//which must be a CA whose path length allows the i CA certificates below it
				if( i < (cert.length-1) )
				{
					// getBasicConstraints returns -1 for a non-CA, otherwise its path length
					// limit. For i=0 the next certificate needs at least 0, so any CA passes; for
					// i=2 it needs at least 2, so a CA with limit 1 fails with "Certificate 4 is
					// not a CA allowed to sign certificate 3".
					if (cert[i+1].getBasicConstraints() < i)
						throw new CertificateException("Certificate "+(i+2)+" is not a CA allowed to sign certificate "+(i+1));
					// Confirms certificate i was signed by the key of certificate i+1; a mismatch
					// throws and rejects the chain through the outer catch. The last certificate
					// has no successor and gets no link check here.
					c.verify( cert[i+1].getPublicKey() );
				}
			}

			// Fallback when nothing in the walk matched: the last certificate's signature is
			// checked by hand against each CA key.
			if (!trusted && cert!=null)
			{
				// With an empty chain this index is -1, so the access throws and the outer catch
				// rejects the chain.
				X509Certificate c = cert[cert.length-1];
				
				String sigAlgName = c.getSigAlgName();
				// The DER-encoded signed portion and the raw signature bytes are exactly the
				// inputs Signature needs to check the issuer's signature.
				byte[] tbsCert = c.getTBSCertificate();
				byte[] signature = c.getSignature();

				// The algorithm name comes from the certificate itself, so an unknown algorithm
				// throws here and ends in the outer catch.
				Signature sig = Signature.getInstance(sigAlgName);
				// When CA_CERTS is null, the access here throws and the outer catch rejects the
				// chain.
				for(int iCnt=0; iCnt<CA_CERTS.length; iCnt++)
				{
					try
					{
						// initVerify resets the Signature object, so one instance serves every
						// key, and the signed bytes must be fed again after each reset.
						sig.initVerify(CA_CERTS[iCnt].getPublicKey());
						sig.update(tbsCert);

						if (sig.verify(signature))
						{
							trusted = true;
							// The first key that verifies the signature is enough; the remaining
							// keys are not tried.
							break;
						}
					}
					catch(Throwable vt)
					{
						//ignore it
						if (debug)
							vt.printStackTrace();
					}
				}
			}
		}
		catch(Exception e)
		{
			// Turns any exception from the walk into the one exception type this method declares,
			// keeping the original message and the text of every chain certificate for diagnosis.
			String sErrMsg = "[RelaxedX509TrustManagerJVM14.checkServerTrusted] Exception="+e.getMessage()+".";
			for(int iCnt=0; iCnt<cert.length; iCnt++)
			{
				X509Certificate c = cert[iCnt];
				sErrMsg += " Certificate["+iCnt+"]='"+ c.toString()+"'";
			}

			if (debug)
				System.out.println(sErrMsg);

			throw new CertificateException(sErrMsg);
		}

		// Reached without an exception only when no built-in match, no CA key and no fallback
		// signature accepted the chain.
		if (!trusted)
		{
			String sErrMsg = "[RelaxedX509TrustManagerJVM14.checkServerTrusted] Cannot find a valid CA.";
			for(int iCnt=0; iCnt<cert.length; iCnt++)
			{
				X509Certificate c = cert[iCnt];
				sErrMsg += " Certificate["+iCnt+"]='"+ c.toString()+"'";
			}

			if (debug)
				System.out.println(sErrMsg);

			throw new CertificateException(sErrMsg);
		}
	}

	/**
	 * Returns the CA_CERTS array itself, or null when loading found no store or failed.
	 */
	public java.security.cert.X509Certificate[] getAcceptedIssuers()
	{
		return this.CA_CERTS;
	}

	/**
	 * Built-in certificate kept as PEM text; checkServerTrusted accepts a chain holding a
	 * byte-identical certificate, provided it is within its validity period.
	 */
	public static X509Certificate getRootCAG3Certificate() throws CertificateException
    {
		String sGPM = "";
		sGPM += "-----BEGIN CERTIFICATE-----" + LINE_SEPARATOR;
		sGPM += "MIIFJTCCAw2gAwIBAgICEAEwDQYJKoZIhvcNAQENBQAwgdMxCzAJBgNVBAYTAkNO" + LINE_SEPARATOR;
		sGPM += "MRgwFgYDVQQIEw9Ib25nIEtvbmcgKFNBUikxEjAQBgNVBAcTCUhvbmcgS29uZzEh" + LINE_SEPARATOR;
		sGPM += "MB8GA1UEChMYQWhzYXkgU3lzdGVtIENvcnBvcmF0aW9uMSYwJAYDVQQLEx1JbmZv" + LINE_SEPARATOR;
		sGPM += "cm1hdGlvbiBTeXN0ZW0gRGVwYXJ0bWVudDEuMCwGA1UEAxMlQWhzYXkgU3lzdGVt" + LINE_SEPARATOR;
		sGPM += "IENvcnBvcmF0aW9uIFJvb3QgQ0EgLSBHMzEbMBkGCSqGSIb3DQEJARYMY2FAYWhz" + LINE_SEPARATOR;
		sGPM += "YXkuY29tMB4XDTE0MDkyNTA0MzkyMFoXDTE3MDkyNDA0MzkyMFowgYcxCzAJBgNV" + LINE_SEPARATOR;
		sGPM += "BAYTAkNOMRgwFgYDVQQIEw9Ib25nIEtvbmcgKFNBUikxITAfBgNVBAoTGEFoc2F5" + LINE_SEPARATOR;
		sGPM += "IFN5c3RlbSBDb3Jwb3JhdGlvbjEmMCQGA1UECxMdSW5mb3JtYXRpb24gU3lzdGVt" + LINE_SEPARATOR;
		sGPM += "IERlcGFydG1lbnQxEzARBgNVBAMTCk5vdCBTZWN1cmUwggEiMA0GCSqGSIb3DQEB" + LINE_SEPARATOR;
		sGPM += "AQUAA4IBDwAwggEKAoIBAQCTCmJumlpJlNFvIty2H/U+jg1l9k4qnFTzT7f0oVyG" + LINE_SEPARATOR;
		sGPM += "kSlqwlDmNwElRD7IEI3NeHSICFKANBI2RcI6BQ8jsQLt33gNdBTzDkGxWURIOTAZ" + LINE_SEPARATOR;
		sGPM += "TLTZPIRaLsmblq9ZgFDzr7nnrvaXiyHiW7RW3Pi+e0r9ZoiuDTk4R05CM/xXCU1I" + LINE_SEPARATOR;
		sGPM += "qD1GTnfsfmsFJzytSE4jCOA8HQlwxYeMrvyTHXRQyfauWoEPbCJFRO/cDhgTprJM" + LINE_SEPARATOR;
		sGPM += "qGxS8m8R6ZrYlBgtCucUwFDWYo5ITLX0wouVXUFDT8KxYWUkR0dX0ToYde5eMa9w" + LINE_SEPARATOR;
		sGPM += "wSi4OJyb6JiPLMlnaeAL8m4gliB+qO3jNGAVVzHvWN9PAgMBAAGjTTBLMAkGA1Ud" + LINE_SEPARATOR;
		sGPM += "EwQCMAAwHQYDVR0OBBYEFNfmBuhT5eNvxQLZSnYEBWS4bXivMB8GA1UdIwQYMBaA" + LINE_SEPARATOR;
		sGPM += "FA/w5ccDyxswW4Q3K8Twcb+qtclkMA0GCSqGSIb3DQEBDQUAA4ICAQC1uR+K2AK7" + LINE_SEPARATOR;
		sGPM += "F40xtdRTXze0zc8GXYHwQfh1+jqNMejX/w4fNulHIVcTZrbLoABzVM0IjjXvi9MK" + LINE_SEPARATOR;
		sGPM += "0Re8D+wp3ZRqxpPXhZi21LOCTPcshaJhvShu78j8yi8oXJTCuZB/F6v6B+7HNgz0" + LINE_SEPARATOR;
		sGPM += "pc8ed6Fs1dokWmQFw/RqR70QHBnSc5n9+nyQPj/x7z9ihiCK5pHbSxJgNAJvqGj/" + LINE_SEPARATOR;
		sGPM += "R5lp542fnvyEIYsCBN4LPCWMrY17SUV0d+n7OtpbyX1FPGACtX3xho1sg3yLRXJm" + LINE_SEPARATOR;
		sGPM += "BRXOD1NrjEDnif4OpCmc0L2ubE4a/hXVNCt7lslqWrrSPGnpJXpGxcNbNNS1fCMk" + LINE_SEPARATOR;
		sGPM += "4812eShhogGL+Qm0L0joXAOsN9/SEtXw06EMDc80LKm2pCnlV0V9DkYgdBRzkEOj" + LINE_SEPARATOR;
		sGPM += "hya2CookeElaDIR4EkT5HMBE8zq9I8e6lq+WA3ydzHONDDBytYpJAg4O/LFkSWcY" + LINE_SEPARATOR;
		sGPM += "heSwmsQnKAdT71wG3DCkrpIumBmuf+CbLKuq5LKn7fmkjFN/4xnCTkn6Li+KzSID" + LINE_SEPARATOR;
		sGPM += "nrOKgJeFXNPtNh6H/hkDDR2p1kqCNyvRYtCgSvZvobxzlZL+t4VDyFR31nVR1hlK" + LINE_SEPARATOR;
		sGPM += "+qIG+pQq/G1Hr/v6zmlMpwelVuDWpE6HbsB6JmWylW6f+q3vxtCfT6X39U/97Vj7" + LINE_SEPARATOR;
		sGPM += "egdgMmqFECYEmWfF7LkXt+gTssMBw4+mjw==" + LINE_SEPARATOR;
		sGPM += "-----END CERTIFICATE-----";

		return parseCertificate(sGPM);
   }
   
	/**
	 * Same pattern as the getter above: the PEM text is built line by line and handed to
	 * parseCertificate.
	 */
	public static X509Certificate getVendorCA2Certificate() throws CertificateException
	{
        String sGPM = "";
        sGPM += "-----BEGIN CERTIFICATE-----" + LINE_SEPARATOR;
		sGPM += "MIIFdTCCBF2gAwIBAgIJAPfGm56PTA9mMA0GCSqGSIb3DQEBCwUAMIHWMQswCQYD" + LINE_SEPARATOR;
		sGPM += "VQQGEwJDTjEYMBYGA1UECBMPSG9uZyBLb25nIChTQVIpMRIwEAYDVQQHEwlIb25n" + LINE_SEPARATOR;
		sGPM += "IEtvbmcxKTAnBgNVBAoTIEFoc2F5IFN5c3RlbSBDb3Jwb3JhdGlvbiBMaW1pdGVk" + LINE_SEPARATOR;
		sGPM += "MSYwJAYDVQQLEx1JbmZvcm1hdGlvbiBTeXN0ZW0gRGVwYXJ0bWVudDEpMCcGA1UE" + LINE_SEPARATOR;
		sGPM += "AxMgQWhzYXkgU3lzdGVtIENvcnBvcmF0aW9uIExpbWl0ZWQxGzAZBgkqhkiG9w0B" + LINE_SEPARATOR;
		sGPM += "CQEWDGNhQGFoc2F5LmNvbTAeFw0xNDA0MDQwMDQ2MjhaFw0yNDA0MDEwMDQ2Mjha" + LINE_SEPARATOR;
		sGPM += "MIHWMQswCQYDVQQGEwJDTjEYMBYGA1UECBMPSG9uZyBLb25nIChTQVIpMRIwEAYD" + LINE_SEPARATOR;
		sGPM += "VQQHEwlIb25nIEtvbmcxKTAnBgNVBAoTIEFoc2F5IFN5c3RlbSBDb3Jwb3JhdGlv" + LINE_SEPARATOR;
		sGPM += "biBMaW1pdGVkMSYwJAYDVQQLEx1JbmZvcm1hdGlvbiBTeXN0ZW0gRGVwYXJ0bWVu" + LINE_SEPARATOR;
		sGPM += "dDEpMCcGA1UEAxMgQWhzYXkgU3lzdGVtIENvcnBvcmF0aW9uIExpbWl0ZWQxGzAZ" + LINE_SEPARATOR;
		sGPM += "BgkqhkiG9w0BCQEWDGNhQGFoc2F5LmNvbTCCASIwDQYJKoZIhvcNAQEBBQADggEP" + LINE_SEPARATOR;
		sGPM += "ADCCAQoCggEBAKp+QTUwWH6+jB/0O4SrWOWBop0KJ8t3/Voqynmz2W1dS2WeTxXI" + LINE_SEPARATOR;
		sGPM += "R7VUbP8FVwZn9Egs64WknKPYHd0kOxKm36MD3HUkah47aUxKgIcaTPaRNF5M1nFJ" + LINE_SEPARATOR;
		sGPM += "jzvT2Be/BrtZAAnQZ8hE8l7KGWrCpPbmKMeoSZyG7Qwtc2QR6D2jZ/4yhYgXRzws" + LINE_SEPARATOR;
		sGPM += "FCvjV/sPindTg0EwqtD95HlB/0LjBglhp8JVSz4v9P2uNsCnl1LQtJrNbd/lp01Y" + LINE_SEPARATOR;
		sGPM += "U5teOjC2ScHc7g9onXJPTuR6LOH2FuYIbcrXGmnsIDdtcBkCdzMnxRf6jqeIPX8M" + LINE_SEPARATOR;
		sGPM += "eDu4+P4BTz55qIHQQekcsMp48+dIQl/gxw8CAwEAAaOCAUIwggE+MB0GA1UdDgQW" + LINE_SEPARATOR;
		sGPM += "BBTPzxaB34/BqK7LYkYab9PHfLAsKDCCAQ0GA1UdIwSCAQQwggEAgBTPzxaB34/B" + LINE_SEPARATOR;
		sGPM += "qK7LYkYab9PHfLAsKKGB3KSB2TCB1jELMAkGA1UEBhMCQ04xGDAWBgNVBAgTD0hv" + LINE_SEPARATOR;
		sGPM += "bmcgS29uZyAoU0FSKTESMBAGA1UEBxMJSG9uZyBLb25nMSkwJwYDVQQKEyBBaHNh" + LINE_SEPARATOR;
		sGPM += "eSBTeXN0ZW0gQ29ycG9yYXRpb24gTGltaXRlZDEmMCQGA1UECxMdSW5mb3JtYXRp" + LINE_SEPARATOR;
		sGPM += "b24gU3lzdGVtIERlcGFydG1lbnQxKTAnBgNVBAMTIEFoc2F5IFN5c3RlbSBDb3Jw" + LINE_SEPARATOR;
		sGPM += "b3JhdGlvbiBMaW1pdGVkMRswGQYJKoZIhvcNAQkBFgxjYUBhaHNheS5jb22CCQD3" + LINE_SEPARATOR;
		sGPM += "xpuej0wPZjAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBCwUAA4IBAQBQuR7iCP0S" + LINE_SEPARATOR;
		sGPM += "HaZbkgdR6naGXuDDy59FtBqWID2vgH0G2prpvcTlSc93eo3c9c3oAhkncCe/2HqS" + LINE_SEPARATOR;
		sGPM += "QahOuwRAB1HTlbSfvg6Ky7HpadCKrlSYmggnPz6dAtlbZjXhqamBmB5F6wpmKpdh" + LINE_SEPARATOR;
		sGPM += "qWWPjZeKAVmWxdMocpwqWgNMIx6ZHdfyFf21kmyJMB/qMdGqryX4fmzUHg5OL+As" + LINE_SEPARATOR;
		sGPM += "vTD65/R5sTHrHg5OcBsfgCMU+1hmaEcRQLqDXyG6PYcd4EimxRa+YJUzZawbZ+e4" + LINE_SEPARATOR;
		sGPM += "tVZYBYlvaivFHdqb7i3N0nAamJOSlX0ZzwXt+Hogw9HKCiEWPXtGP2zEH8kvJ3yc" + LINE_SEPARATOR;
		sGPM += "1vebAQJfy3o9" + LINE_SEPARATOR;
		sGPM += "-----END CERTIFICATE-----";
		
		return parseCertificate(sGPM);
	}

	/**
	 * Another built-in PEM certificate, compared by equality in checkServerTrusted.
	 */
	public static X509Certificate getVendorCACertificate() throws CertificateException
	{
        String sGPM = "";
        sGPM += "-----BEGIN CERTIFICATE-----" + LINE_SEPARATOR;
		sGPM += "MIIEADCCAugCAQAwDQYJKoZIhvcNAQEEBQAwgcUxCzAJBgNVBAYTAkNOMRYwFAYD" + LINE_SEPARATOR;
		sGPM += "VQQIEw1Ib25nIEtvbmcgU0FSMRIwEAYDVQQHEwlIb25nIEtvbmcxJjAkBgNVBAoT" + LINE_SEPARATOR;
		sGPM += "HUFoc2F5IFN5c3RlbXMgQ29ycG9yYXRpb24gTHRkMR4wHAYDVQQLExVDZXJ0aWZp" + LINE_SEPARATOR;
		sGPM += "Y2F0ZSBBdXRob3JpdHkxJTAjBgNVBAMTHEFoc2F5IFN5c3RlbXMgQ29ycG9yYXRp" + LINE_SEPARATOR;
		sGPM += "b24gQ0ExGzAZBgkqhkiG9w0BCQEWDGNhQGFoc2F5LmNvbTAeFw0wODA1MTUwNDM0" + LINE_SEPARATOR;
		sGPM += "MzhaFw0xODA1MTMwNDM0MzhaMIHFMQswCQYDVQQGEwJDTjEWMBQGA1UECBMNSG9u" + LINE_SEPARATOR;
		sGPM += "ZyBLb25nIFNBUjESMBAGA1UEBxMJSG9uZyBLb25nMSYwJAYDVQQKEx1BaHNheSBT" + LINE_SEPARATOR;
		sGPM += "eXN0ZW1zIENvcnBvcmF0aW9uIEx0ZDEeMBwGA1UECxMVQ2VydGlmaWNhdGUgQXV0" + LINE_SEPARATOR;
		sGPM += "aG9yaXR5MSUwIwYDVQQDExxBaHNheSBTeXN0ZW1zIENvcnBvcmF0aW9uIENBMRsw" + LINE_SEPARATOR;
		sGPM += "GQYJKoZIhvcNAQkBFgxjYUBhaHNheS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IB" + LINE_SEPARATOR;
		sGPM += "DwAwggEKAoIBAQDWAocnXllGSmyJkj6rhWUYJDQ5Rc5vo1b59eoIJK+apWjwjT1J" + LINE_SEPARATOR;
		sGPM += "URuOmjDwdSYSgU3H8ErArXSry4C+/57tI0QCnVm8RYuGV7fNgU9bkFogF/HThUn1" + LINE_SEPARATOR;
		sGPM += "CqHA0XbgacU0U1FWGOy0ZDxA/zFoHl90YJO3LR5EP8qS4UQTivcbkxZlHq+QapAr" + LINE_SEPARATOR;
		sGPM += "HZXLfToIrFH9fuQHeZjahkAY2j4R+NCGPqm+D7t8yzw4GpFR6gJ+pZLy8/nbwC1l" + LINE_SEPARATOR;
		sGPM += "8gtf7eCoCVtsqoN2xFL47mcLmgLl/IzcZ5sDZ+TM42A62fQOWJolOE3BR+/sF5PF" + LINE_SEPARATOR;
		sGPM += "oQJZXnL87DEneswqCDrkLMcrWk5Prkyv4TkJAgMBAAEwDQYJKoZIhvcNAQEEBQAD" + LINE_SEPARATOR;
		sGPM += "ggEBADlpSYYh9kaJzoO2oD8f1EkdCMrkrmSZ8OhcB0xgQmXl+JK/AncwT1zvkEB6" + LINE_SEPARATOR;
		sGPM += "uiCfR6TWLwCspDQHCg2SnvwrFy792MG7TvI3YJMG5Lxi0uiQgnIu8ivGhZV8jBkB" + LINE_SEPARATOR;
		sGPM += "vHCSWibCOr5tq65JtIPQJDHXJ+tOQ2gNF7UMPcfcL+OkJxi5AedvCEoLpCl+CpZ5" + LINE_SEPARATOR;
		sGPM += "n0FQ8zEtXZY66e6gj+0Asm74HnpoYOU3oRoNgbbdLnlcIEAYUfSv30mXIzkCMSZZ" + LINE_SEPARATOR;
		sGPM += "EyrO9J7oADjpzVWIkz8PbK4U57DT80JnDsWDUeZpVa/F0u6WMWTZIoV6NqjZ/IJU" + LINE_SEPARATOR;
		sGPM += "UmbO2uvCBjb1q/BGcMvKP483NoU=" + LINE_SEPARATOR;
		sGPM += "-----END CERTIFICATE-----";
		
		return parseCertificate(sGPM);
	}

	/**
	 * Built-in PEM certificate checked in the chain walk after the two getters above and before
	 * the one at the top.
	 */
	public static X509Certificate getLegacyCACertificate() throws CertificateException
	{
		String sCACert = "";
		sCACert += "-----BEGIN CERTIFICATE-----" + LINE_SEPARATOR;
		sCACert += "MIID8TCCA1qgAwIBAgIBADANBgkqhkiG9w0BAQQFADCBsjELMAkGA1UEBhMCQ04x" + LINE_SEPARATOR;
		sCACert += "FjAUBgNVBAgTDUhvbmcgS29uZyBTQVIxEjAQBgNVBAcTCUhvbmcgS29uZzEhMB8G" + LINE_SEPARATOR;
		sCACert += "A1UEChMYTGVic2hhbWEgQ29tcGFueSBMaW1pdGVkMR4wHAYDVQQLExVDZXJ0aWZp" + LINE_SEPARATOR;
		sCACert += "Y2F0ZSBBdXRob3JpdHkxFDASBgNVBAMTC0xlYnNoYW1hIENBMR4wHAYJKoZIhvcN" + LINE_SEPARATOR;
		sCACert += "AQkBFg9jYUBsZWJzaGFtYS5jb20wHhcNMDEwNjI4MDIzMzU1WhcNMjgxMTEzMDIz" + LINE_SEPARATOR;
		sCACert += "MzU1WjCBsjELMAkGA1UEBhMCQ04xFjAUBgNVBAgTDUhvbmcgS29uZyBTQVIxEjAQ" + LINE_SEPARATOR;
		sCACert += "BgNVBAcTCUhvbmcgS29uZzEhMB8GA1UEChMYTGVic2hhbWEgQ29tcGFueSBMaW1p" + LINE_SEPARATOR;
		sCACert += "dGVkMR4wHAYDVQQLExVDZXJ0aWZpY2F0ZSBBdXRob3JpdHkxFDASBgNVBAMTC0xl" + LINE_SEPARATOR;
		sCACert += "YnNoYW1hIENBMR4wHAYJKoZIhvcNAQkBFg9jYUBsZWJzaGFtYS5jb20wgZ8wDQYJ" + LINE_SEPARATOR;
		sCACert += "KoZIhvcNAQEBBQADgY0AMIGJAoGBAOkxLHEXv5BeA7UGEUXms8/Nf+6yZk7GW+qg" + LINE_SEPARATOR;
		sCACert += "HyHJkkN+52lSpquSF1XNr770KOQYagIfo0f1kNBs63ilTCrtLg3S8PX6en0Gg4rK" + LINE_SEPARATOR;
		sCACert += "AK5I751WUf3vi2QbJ7UrCNKAdfDSBp8k2uzFpMPGhKtMLg38mzUAnOz32tUejN4n" + LINE_SEPARATOR;
		sCACert += "5TtiC6yvAgMBAAGjggETMIIBDzAdBgNVHQ4EFgQUvUW/XCQcdgPP0umHSSrhdQdv" + LINE_SEPARATOR;
		sCACert += "1Ycwgd8GA1UdIwSB1zCB1IAUvUW/XCQcdgPP0umHSSrhdQdv1YehgbikgbUwgbIx" + LINE_SEPARATOR;
		sCACert += "CzAJBgNVBAYTAkNOMRYwFAYDVQQIEw1Ib25nIEtvbmcgU0FSMRIwEAYDVQQHEwlI" + LINE_SEPARATOR;
		sCACert += "b25nIEtvbmcxITAfBgNVBAoTGExlYnNoYW1hIENvbXBhbnkgTGltaXRlZDEeMBwG" + LINE_SEPARATOR;
		sCACert += "A1UECxMVQ2VydGlmaWNhdGUgQXV0aG9yaXR5MRQwEgYDVQQDEwtMZWJzaGFtYSBD" + LINE_SEPARATOR;
		sCACert += "QTEeMBwGCSqGSIb3DQEJARYPY2FAbGVic2hhbWEuY29tggEAMAwGA1UdEwQFMAMB" + LINE_SEPARATOR;
		sCACert += "Af8wDQYJKoZIhvcNAQEEBQADgYEACXXUKwJwdfy0LES4+ZtSyogSRhcu6rukrA+n" + LINE_SEPARATOR;
		sCACert += "+r5UIDP20EXFQVFKoKJksabI+6ibXEBgu151Znljm8YB0kupErVy3tsS7W8nstH2" + LINE_SEPARATOR;
		sCACert += "bmDeurTGNtbeFnO4FahIOZw56lYuVx/hR5pcbjTEhzTgteIzcEduq5cLHmJMvthZ" + LINE_SEPARATOR;
		sCACert += "cL7Xogw=" + LINE_SEPARATOR;
		sCACert += "-----END CERTIFICATE-----";

		return parseCertificate(sCACert);
	}

	public static X509Certificate parseCertificate(String certEncoded)
		throws CertificateException
	{
		// The platform charset used by getBytes is enough because PEM text is ASCII;
		// generateCertificate reads the first certificate in the stream and throws
		// CertificateException on malformed input.
		CertificateFactory cf = CertificateFactory.getInstance("X509");
		X509Certificate certficate = (X509Certificate)cf.generateCertificate( new ByteArrayInputStream(certEncoded.getBytes()) );
		return certficate;
	}

	/**
	 * Loads the CA certificates from the trust store configured for the JVM.
	 */
	public static X509Certificate[] loadDefaultCACerts()
	{
		File fCacerts = null;
		String sJavaHome = System.getProperty("java.home");
		String sJsseCacerts = sJavaHome+File.separator+"lib"+File.separator+"security"+File.separator+"jssecacerts";
		String sDefCacerts = sJavaHome+File.separator+"lib"+File.separator+"security"+File.separator+"cacerts";

		// An explicit javax.net.ssl.trustStore wins even if the file does not exist; loadCACerts
		// then returns null and the two java.home files are not tried.
		String sTrustStore = System.getProperty("javax.net.ssl.trustStore");
		if (sTrustStore != null)
		{
			fCacerts = new File(sTrustStore);
		}
		else if (new File(sJsseCacerts).exists())
		{
			// jssecacerts is preferred over cacerts when both exist under java.home/lib/security.
			fCacerts = new File(sJsseCacerts);
		}
		else if (new File(sDefCacerts).exists())
		{
			fCacerts = new File(sDefCacerts);
		}

		// fCacerts stays null when none of the three applies, and loadCACerts then returns null.
		return loadCACerts(fCacerts);
	}

	private static X509Certificate[] loadCACerts(File fCacerts)
	{
		X509Certificate[] lCertsFound = null;

		// On this early return the base64_certs entries are not loaded either, because that
		// happens only after this check.
		if (fCacerts == null || !fCacerts.exists())
			return lCertsFound;

		// Holds the base64_certs entries first, then keystore entries not already present; 128 is
		// only the starting capacity.
		ArrayList cert_list = new ArrayList(128);
		try
		{
			String osName = System.getProperty("os.name");
			if (debug)
			{
				String sDesc = "[RelaxedX509TrustManagerJVM14.loadCACerts] OS using: "+ osName;
				System.out.println(sDesc);
			}

			// KeyStore does not override equals, so the set keeps each store instance by identity.
			HashSet hsKS = new HashSet();
			KeyStore ksCaCerts = KeyStore.getInstance("JKS");
			hsKS.add(ksCaCerts);

            // The keychain store is loaded below from fCacerts, the same file as the JKS store.
            if (JvmConfig.javaVendor.startsWith("Apple") && !JvmConfig.javaVersion.startsWith("1.4"))
            {
			    //also read the keychain on Apple JVMs newer than 1.4
			    KeyStore ksKeyChain = KeyStore.getInstance("KeychainStore");
			    hsKS.add(ksKeyChain);
            }

			if (debug)
			{
				String sDesc = "[RelaxedX509TrustManagerJVM14.loadCACerts] total keystore loaded: "+ hsKS.size();
				System.out.println(sDesc);
			}

            //scan the base64 encoded certificates and parse it
            for(int iCnt=0; iCnt<base64_certs.length; iCnt++)
            {
            	String b64_cert = base64_certs[iCnt];

		        // A parse failure in any entry leaves the try block, so the method returns null
		        // and no certificate at all is loaded.
		        X509Certificate cert = parseEncodedCertificate(b64_cert);
                cert_list.add(cert);
            }

			//load each keystore from the trust store file and add its certificates
			Enumeration enumeration = null;
			for(Iterator iter = hsKS.iterator(); iter.hasNext(); )
			{
				KeyStore ks = (KeyStore)iter.next();
				// Each store opens its own stream on the file, and the finally block closes it
				// even when load throws.
				InputStream is = new FileInputStream(fCacerts);
				try
				{
				    // A null password loads the entries without checking the store's integrity,
				    // which is enough to read public certificates.
				    ks.load(is, null);
				}
				finally
				{
					is.close();
				}


				enumeration = ks.aliases();
				for(int iCnt=0; enumeration.hasMoreElements(); iCnt++)
				{
					String sAlias = (String)enumeration.nextElement();
					X509Certificate cert = (X509Certificate)ks.getCertificate(sAlias);

					// contains relies on X509Certificate.equals, so a certificate byte-identical
					// to a base64_certs entry or to one from the other store is added only once;
					// the same root in both stores yields one array element.
					if (!cert_list.contains(cert))
					{
						cert_list.add(cert);
					}
				}
			}

			//update the array
			lCertsFound = new X509Certificate[cert_list.size()];
			// Copies the list in insertion order: base64_certs entries first, then keystore
			// entries in alias order.
			for(int iCnt=0; iCnt<cert_list.size(); iCnt++)
			{
				X509Certificate cert = (X509Certificate)cert_list.get(iCnt);
				lCertsFound[iCnt] = cert;
			}
			if (debug)
			{
				String sDesc = "[RelaxedX509TrustManagerJVM14.loadCACerts] total certs loaded: "+ cert_list.size();
				System.out.println(sDesc);
			}
		}
		catch(Exception e)
		{
			// Any failure is reported on stderr, and null is returned because lCertsFound is set
			// only after every source was read.
			System.err.println("[RelaxedX509TrustManagerJVM14.loadCACerts] Could not load java cacerts file '"+ fCacerts.toString() + "' Error='"+e.getMessage()+"'");
		}
		return lCertsFound;
	}

	/**
     * Parses the certificate from the encoded string.
     */
    public static X509Certificate parseEncodedCertificate(String crt) throws CertificateException
    {
        CertificateFactory cf = CertificateFactory.getInstance("X509");
        // The string is decoded to raw bytes first; the X.509 factory then parses them as an
        // encoded certificate and throws CertificateException if they are malformed.
        byte[] raw_cert = Base64.decode(crt);

        X509Certificate certificate = (X509Certificate)cf.generateCertificate( new ByteArrayInputStream(raw_cert) );

        return certificate;
    }
}
