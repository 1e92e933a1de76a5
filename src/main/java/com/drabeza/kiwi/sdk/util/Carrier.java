/*
 * Maps each mobile carrier constant to a numeric id and a CountryCode, and resolves constants back
 * from an id or from a name. Ids can be passed as a Long, an Integer or a decimal String; the
 * Integer and String forms convert to Long and delegate to getById(Long), which scans values() in
 * declaration order. Name lookup upper-cases the text and goes through valueOf. An id that matches
 * no constant yields null, while a non-null name that matches none yields UNKNOWN, so callers must
 * handle both results.
 */
package com.drabeza.kiwi.sdk.util;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.Locale;

/**
 * Every carrier has a unique id from 0 to 142. countryCode is null for UNKNOWN, AMERICA_MOVIL and
 * DRABEZA, so callers of getCountryCode() must handle null. A country may appear under several
 * headings, e.g. Mexico and Paraguay.
 */
@Keep
public enum Carrier {

	/**
	 * getByName returns this constant for any non-null name that matches no constant, and
	 * getById(0L) resolves to it as well.
	 */
	UNKNOWN(0L, null),

	/** Brasil */
	VIVO(1L, CountryCode.BR),
	CLARO(2L, CountryCode.BR),
	TELEMIG(3L, CountryCode.BR),
	OI(4L, CountryCode.BR),
	TIM(5L, CountryCode.BR),
	CTBC(6L, CountryCode.BR),
	SERCOMTEL(7L, CountryCode.BR),
	BRT(8L, CountryCode.BR),

	/** Mexico */
	TELCEL(9L, CountryCode.MX),
	/**
	 * Though it sits after the Mexico heading, this constant is tagged CountryCode.BR; lookups and
	 * getCountryCode() use the tag, not the grouping.
	 */
	NEXTEL(10L, CountryCode.BR),    /* nextel brazil id: 10 */

	MOBILESYS(11L, CountryCode.BR),

	/* Argentina */
	MOVISTAR_AR(12L, CountryCode.AR),
	PERSONAL_AR(13L, CountryCode.AR),
	CLARO_AR(14L, CountryCode.AR),
	NEXTEL_AR(15L, CountryCode.AR),

	/* Bolivia */
	TIGO_BO(16L, CountryCode.BO),
	VIVA_BO(17L, CountryCode.BO),
	ENTEL_BO(18L, CountryCode.BO),

	/* Chile */
	MOVISTAR_CL(19L, CountryCode.CL),
	ENTEL_PCS_CL(20L, CountryCode.CL),
	CLARO_CDMA_CL(21L, CountryCode.CL),
	CLARO_GSM_CL(22L, CountryCode.CL),

	/* Colombia */
	COMCEL_CO(23L, CountryCode.CO),
	MOVISTAR_CO(24L, CountryCode.CO),
	TIGO_CO(25L, CountryCode.CO),
	AVANTEL_CO(26L, CountryCode.CO),

	/* Rep. Dominicana */
	ORANGE_DO(27L, CountryCode.DO),
	VIVA_DO(28L, CountryCode.DO),
	CLARO_DO(29L, CountryCode.DO),

	/* Equador */
	PORTA_EC(30L, CountryCode.EC),
	MOVISTAR_EC(31L, CountryCode.EC),

	/* Mexico */
	MOVISTAR_MX(32L, CountryCode.MX),
	UNEFON_MX(33L, CountryCode.MX),
	IUSACELL_MX(34L, CountryCode.MX),

	NEXTEL_MX(35L, CountryCode.MX),

	/* Panama */
	MOVISTAR_PA(36L, CountryCode.PA),
	CABLE_WIRELESS_PA(37L, CountryCode.PA),
	CLARO_PA(38L, CountryCode.PA),

	/* Paraguai */
	PERSONAL_PY(39L, CountryCode.PY),

	/* Peru */
	MOVISTAR_PE(40L, CountryCode.PE),
	CLARO_PE(41L, CountryCode.PE),

	/* Porto Rico */
	CLARO_PR(42L, CountryCode.PR),

	/* Uruguai */
	ANCEL_UY(43L, CountryCode.UY),
	MOVISTAR_UY(44L, CountryCode.UY),

	/* Venezuela */
	MOVILNET_VE(45L, CountryCode.VE),
	DIGITEL_VE(46L, CountryCode.VE),
	MOVISTAR_VE(47L, CountryCode.VE),

	/* Paraguai */
	TIGO_PY(48L, CountryCode.PY),
	VOX_PY(49L, CountryCode.PY),
	CLARO_PY(50L, CountryCode.PY),

	/* Belize */
	DIGICELL_BZ(51L, CountryCode.BZ),
	SMART_BZ(52L, CountryCode.BZ),

	/* Uruguai */
	CLARO_UY(53L, CountryCode.UY),

	AMERICA_MOVIL(54L, null),

	ATT_US(55L, CountryCode.US),
	VERIZON_US(56L, CountryCode.US),
	TMOBILE_US(57L, CountryCode.US),
	SPRINT_US(58L, CountryCode.US),

	UFF_MOVIL_CO(59L, CountryCode.CO),

	DRABEZA(60L, null),

	CLARO_CR(61L, CountryCode.CR),
	MOVISTAR_CR(62L, CountryCode.CR),
	ICE_CR(63L, CountryCode.CR),
	CTE_SV(64L, CountryCode.SV),
	CLARO_SV(65L, CountryCode.SV),
	MOVISTAR_SV(66L, CountryCode.SV),
	TIGO_SV(67L, CountryCode.SV),
	DIGICEL_SV(68L, CountryCode.SV),
	CLARO_GT(69L, CountryCode.GT),
	TIGO_GT(70L, CountryCode.GT),
	MOVISTAR_GT(71L, CountryCode.GT),
	DIGICEL_GT(72L, CountryCode.GT),
	CLARO_HN(73L, CountryCode.HN),
	TIGO_HN(74L, CountryCode.HN),
	HONDUTEL_HN(75L, CountryCode.HN),
	DIGICEL_HN(76L, CountryCode.HN),
	CLARO_NI(77L, CountryCode.NI),
	MOVISTAR_NI(78L, CountryCode.NI),
	SERCOM_NI(79L, CountryCode.NI),
	DIGICEL_PA(80L, CountryCode.PA),
	NEXTEL_PE(81L, CountryCode.PE),
	NUEVATEL_BO(82L, CountryCode.BO),
	CENTENNIAL_DO(83L, CountryCode.DO),
	TIM_PE(84L, CountryCode.PE),
	TELCEL_VE(85L, CountryCode.VE),
	CNT_EC(86L, CountryCode.EC),

	METRO_PCS_US(87L, CountryCode.US),

	PORTO_SEGURO(88L, CountryCode.BR),

	VIRGIN_MOBILE_CO(89L, CountryCode.CO),

	EXITO_MOVIL_CO(90L, CountryCode.CO),

	UNE_MOVIL_CO(91L, CountryCode.CO),

	/* Reino Unido */
	BOKU_UK(92L, CountryCode.GB),

	ETB_MOVIL_CO(93L, CountryCode.CO),

	CELCOM_CL(94L, CountryCode.CL),

	TWILIO(95L, CountryCode.US),

	VTR_CL(96L, CountryCode.CL),

	/* Mexico */
	ATT_MX(97L, CountryCode.MX),
	BITEL_PE(98L, CountryCode.PE),
	NETSIZE_AU(99L, CountryCode.AU),

	/* Carriers da Espanha */
	VODAFONE_ES(100L, CountryCode.ES),
	SIMYO_ES(101L, CountryCode.ES),
	MOVISTAR_ES(102L, CountryCode.ES),
	YOIGO_ES(103L, CountryCode.ES),
	EUSKATEL_ES(104L, CountryCode.ES),
	ORANGE_ES(105L, CountryCode.ES),
	ONO_ES(106L, CountryCode.ES),
	JAZZTEL_ES(107L, CountryCode.ES),
	LYCAMOBILE_ES(108L, CountryCode.ES),
	LLEIDANET_ES(109L, CountryCode.ES),
	BTBUSINESS_ES(110L, CountryCode.ES),
	TELECABLE_ES(111L, CountryCode.ES),
	MOBILR_ES(112L, CountryCode.ES),
	FONYOU_ES(113L, CountryCode.ES),
	DIGIMOBIL_ES(114L, CountryCode.ES),
	VECTONEMOVIL_ES(115L, CountryCode.ES),
	SPAINMOBILE_ES(116L, CountryCode.ES),
	LLAMAYA_ES(117L, CountryCode.ES),
	MOVISTARRS_ES(118L, CountryCode.ES),
	VODAFONERS_ES(119L, CountryCode.ES),
	ORANGERS_ES(120L, CountryCode.ES),

	/** Brasil */
	VODAFONE(121L, CountryCode.BR),

	/** Chile */
	WOM_CL(122L, CountryCode.CL),
	SIMPLE_CL(123L, CountryCode.CL),
	VIRGIN_CL(124L, CountryCode.CL),
	FALABELLA_CL(125L, CountryCode.CL),

	/** Brasil */
	CORREIOS(126L, CountryCode.BR),

	/** Zona 1 */
	NORTH_AMERICA(127L, CountryCode.Z1),

	DIGICEL_JM(128L, CountryCode.JM),

	CARIBBEAN_ISLANDS(129L, CountryCode.IC),

	AMERICA_NET(130L, CountryCode.BR),

	TIWS(131L, CountryCode.ZN),

	CLX(132L, CountryCode.BR),

	CLARO_CL(133L, CountryCode.CL),

	MAXCOM_MX(134L, CountryCode.MX),

	DIGICEL_FJ(135L, CountryCode.FJ),

	MVNO_MX_OUI(136L, CountryCode.MX),

	VILACOM_MOBILE_CO(137L, CountryCode.CO),

	SCARLET_MOBILE_CO(138L, CountryCode.CO),
	LIBRE_MOBILE_CO(139L, CountryCode.CO),
	DIME_CO(140L, CountryCode.CO),
	SUMA_MOVIL_CO(141L, CountryCode.CO),
	FLASH_MOBILE_CO(142L, CountryCode.CO),

	;

	/**
	 * Both fields are set only in the constructor. carrierId is a boxed Long, so getById compares
	 * ids with equals; == on boxed Longs compares references and can fail for ids above 127.
	 */
	private Long carrierId;
	private CountryCode countryCode;

	private Carrier(Long carrierId, CountryCode countryCode) {
		this.carrierId = carrierId;
		this.countryCode = countryCode;
	}

	/**
	 * Scans values() in declaration order and stops at the first equal id. getById(60L) returns
	 * DRABEZA, while an absent id such as 143L, or a null argument (Long.equals(null) is false),
	 * returns null rather than UNKNOWN.
	 */
	public static Carrier getById(Long carrierId) {
		Carrier ret = null;

		for (Carrier carrier : values()) {
			if (carrier.getCarrierId().equals(carrierId)) {
				ret = carrier;
				break;
			}
		}

		return ret;
	}

	/**
	 * Upper-cases with Locale.ROOT so the result does not depend on the device locale, then
	 * requires an exact constant name: "tigo_py" gives TIGO_PY, and null gives null.
	 */
	public static Carrier getByName(String name) {
		Carrier ret;

		try {
			ret = name != null ? valueOf(name.toUpperCase(Locale.ROOT)) : null;
		} catch (Exception e) {
			// valueOf throws for a name with no matching constant, such as "foo", and any
			// exception raised here is turned into UNKNOWN.
			ret = UNKNOWN;
		}

		return ret;
	}

	public Long getCarrierId() {
		return carrierId;
	}

	public CountryCode getCountryCode() {
		return countryCode;
	}

	/**
	 * Returns the same value as getCarrierId(); both accessors read the one field.
	 */
	public Long getId() {
		return carrierId;
	}
    /**
     * Narrows to int; every id declared here is at most 142 and fits, so 142L becomes 142.
     */
    public Integer getIdAsInt() {
        return new Integer(carrierId.intValue());
    }
    /**
     * Decimal text of the id, for example "60" for DRABEZA.
     */
    public String getIdAsStr() {
        return String.valueOf(carrierId);
    }

    /**
     * Widens to Long and delegates, so getById(9) returns TELCEL and an unmatched value returns
     * null.
     */
    public static Carrier getById(Integer id) {
        return getById(new Long(id.longValue()));
    }

    /**
     * Parses the string as a decimal Long before delegating: "60" gives DRABEZA, while "abc" makes
     * new Long throw NumberFormatException, which this method does not catch.
     */
    public static Carrier getById(String id) {
        return getById(new Long(id));
    }
}
