/*
 * Checks whether a TLS peer's certificate covers the host name being connected to. verify takes
 * the session's first peer certificate and passes it to matchesCertificate. That method compares
 * IP literals exactly against iPAddress alternative names and compares other hosts against dNSName
 * entries. It falls back to the subject CN only when there is no DNS entry. Wildcards are accepted
 * only as a single leftmost label.
 */
package app.kiwi;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

public final class CertHostnameVerifier implements HostnameVerifier {

	/**
	 * Holds no state; the private constructor keeps this the only instance.
	 */
	public static final CertHostnameVerifier INSTANCE = new CertHostnameVerifier();

	private CertHostnameVerifier() {

	}

	/**
	 * Returns iPAddress entries (type 7) first, then dNSName entries (type 2), in one list.
	 */
	public static List<String> getSubjectAltNames(X509Certificate cert) {
		List<String> altIpaNames  = getSubjectAltNamesOfType(cert, 7);
		List<String> altDnsNames = getSubjectAltNamesOfType(cert, 2);

		List<String> altNames = new ArrayList<String>(altIpaNames.size() + altDnsNames.size());
		altNames.addAll(altIpaNames);
		altNames.addAll(altDnsNames);

		return altNames;
	}

	private static List<String> getSubjectAltNamesOfType(X509Certificate cert, int type) {
		List<String> subjectAltNames = new ArrayList<String>();
		try {
			// Each entry is a list whose item 0 is the Integer type and item 1 is the value. A
			// null result means the certificate has no alternative names. A parsing failure also
			// yields an empty list.
			Collection<List<?>> allSubjectAltNames = cert.getSubjectAlternativeNames();
			if(allSubjectAltNames == null) {
				return Collections.emptyList();
			}
			for(List<?> altName : allSubjectAltNames) {
				if(altName != null && altName.size() >= 2) {
					Integer altType = (Integer) altName.get(0);
					if(altType == null) {
						continue;
					}
					if(altType.intValue() ==  type) {
						String altValue = (String) altName.get(1);
						if(altValue != null) {
							subjectAltNames.add(altValue);
						}
					}
				}
			}
			return subjectAltNames;
		}catch(CertificateParsingException e) {
			return Collections.emptyList();
		}
	}

	private boolean matchHostPattern(String host, String pattern) {
		// An empty name, a leading dot or a doubled trailing dot on either side rejects the match
		// outright.
		if (host == null || host.length() == 0 || host.startsWith(".") || host.endsWith("..")) {
			return false;
		}

		if (pattern == null || pattern.length() == 0 || pattern.startsWith(".") || pattern.endsWith("..")) {
			return false;
		}

		// A trailing dot is added to both sides so that "example.com" and "example.com." compare
		// equal.
		if (!host.endsWith(".")) {
			host += ".";
		}
		if (!pattern.endsWith(".")) {
			pattern += ".";
		}
		// Only the pattern is lowercased here; matchesCertificate lowercases the host before
		// calling.
		pattern = pattern.toLowerCase(Locale.US);

		if (!pattern.contains("*")) {
			return host.equals(pattern);
		}

		// Only a single wildcard as the leftmost label is accepted
		if (!pattern.startsWith("*.") || pattern.indexOf('*', 1) != -1) {
			return false;
		}

		if (host.length() < pattern.length()) {
			return false;
		}

		// A bare "*" pattern, which is "*." at this point, is refused.
		if ("*.".equals(pattern)) {
			return false;
		}

		pattern = pattern.substring(1);
		if (!host.endsWith(pattern)) {
			return false;
		}

		// The wildcard must not span more than one label
		int hostIndexOfPattern = host.length() - pattern.length();
		if (hostIndexOfPattern > 0) {
			int index = host.lastIndexOf('.', hostIndexOfPattern - 1);
			if (index != -1) {
				return false;
			}
		}

		return true;
	}

	public boolean matchesCertificate(String host, X509Certificate cert) {
		// IP literals are compared case-insensitively against iPAddress entries only; no wildcard
		// or CN is used for them.
		if (NetworkUtil.verifyAsIpAddress(host)) {
			for (String altName : getSubjectAltNamesOfType(cert, 7)) {
				if (host.equalsIgnoreCase(altName)) {
					return true;
				}
			}
		} else {
			host = host.toLowerCase(Locale.US);
			boolean hasDns = false;
			for (String altName : getSubjectAltNamesOfType(cert, 2)) {
				hasDns = true;
				if (matchHostPattern(host, altName)) {
					return true;
				}
			}

			// Any DNS entry, matching or not, disables the CN fallback.
			if (!hasDns) {
				X500Principal principal = cert.getSubjectX500Principal();
				DistinguishedNameParser parser = new DistinguishedNameParser(principal);
				String cn = parser.getValueForKeyword("cn");
				if (cn != null) {
					return matchHostPattern(host, cn);
				}
			}
		}
		return false;
	}

	@Override
	public boolean verify(String host, SSLSession session) {
		try {
			Certificate[] certificates = session.getPeerCertificates();
			// Index 0 is the peer's own certificate. An unverified peer raises
			// SSLPeerUnverifiedException, a subclass of SSLException, and yields false.
			X509Certificate x509 = (X509Certificate) certificates[0];
			return matchesCertificate(host, x509);
		}catch(SSLException e) {
			return false;
		}
	}

}
