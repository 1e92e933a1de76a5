/*
 * Converts between JSON text, bytes or streams and Java objects through Jackson's ObjectMapper. A
 * shared static mapper, set up once in the static block, is used by the overloads without a mapper
 * argument. Each of those has a twin that takes a caller-supplied mapper, such as one from
 * getNewCamelCaseMapper. Every method returns null both for null input and when Jackson throws,
 * logging the error instead of propagating it. Callers therefore cannot tell a failed parse or
 * write from a null argument.
 */
package com.drabeza.kiwi.sdk.util;

import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.io.InputStream;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.PropertyNamingStrategy;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.type.TypeReference;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Keep
public class JsonUtils {

	public static final String TAG = "KIWI_SDK";
	
	/**
	 * Shared by every overload that takes no mapper; the static block below finishes its
	 * configuration during class initialization, before any method can run.
	 */
	private static final ObjectMapper mapper = new ObjectMapper(null, null, null);
	
	static {
		// Lets payloads carry extra fields without failing the whole read; unknown keys are
		// dropped.
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		// Null-valued properties are omitted from the output rather than written as JSON null.
		mapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
		// Java property userId is written and read as the JSON key user_id.
		mapper.setPropertyNamingStrategy(PropertyNamingStrategy.CAMEL_CASE_TO_LOWER_CASE_WITH_UNDERSCORES);
	}

	/**
	 * Same settings as the shared mapper except the naming strategy, so userId stays userId in
	 * JSON. Each call builds a new instance, so callers keep the result in a static field, as the
	 * camel-case marshallers do.
	 */
	public static ObjectMapper getNewCamelCaseMapper(){
		ObjectMapper camelCase = new ObjectMapper(null, null, null);
		camelCase.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		camelCase.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
		return camelCase;
	}
	
	/**
	 * A null content returns null without touching Jackson. Malformed JSON or a type mismatch is
	 * logged and also returns null.
	 */
	public static <T> T readValue(String content, TypeReference<T> modelClazz) {
		try {
			if (content != null) {
				return mapper.readValue(content, modelClazz);
			}
			
		} catch (Exception e) {
			KLog.e(JsonUtils.class, TAG, "Error parsing value={0} model typeReference={1}.", content, modelClazz, e);
		}
		
		return null;
	}
	
	/**
	 * A null obj returns null without being serialized; a serialization failure is logged and
	 * likewise returns null.
	 */
	public static byte[] writeValueAsBytes(Object obj) {
		try {
			if (obj != null) {
				return mapper.writeValueAsBytes(obj);
			}
			
		} catch (Exception e) {
			KLog.e(JsonUtils.class, TAG, "Error parsing obj={0} model json string.", obj, e);
		}
		
		return null;
	}
	
	public static String writeValueAsString(Object obj) {
		try {
			if (obj != null) {
				return mapper.writeValueAsString(obj);
			}
			
		} catch (Exception e) {
			KLog.e(JsonUtils.class, TAG, "Error parsing obj={0} model json string.", obj, e);
		}
		
		return null;
	}

	/**
	 * Same contract as the shared-mapper version, but the caller chooses the naming and inclusion
	 * rules through the mapper argument.
	 */
	public static <T> T readValue(ObjectMapper mapper, String content, TypeReference<T> modelClazz) {
		try {
			if (content != null) {
				return mapper.readValue(content, modelClazz);
			}

		} catch (Exception e) {
			KLog.e(JsonUtils.class, TAG, "Error parsing value={0} model typeReference={1}.", content, modelClazz, e);
		}

		return null;
	}

	public static byte[] writeValueAsBytes(ObjectMapper mapper, Object obj) {
		try {
			if (obj != null) {
				return mapper.writeValueAsBytes(obj);
			}

		} catch (Exception e) {
			KLog.e(JsonUtils.class, TAG, "Error parsing obj={0} model json string.", obj, e);
		}

		return null;
	}

	public static String writeValueAsString(ObjectMapper mapper, Object obj) {
		try {
			if (obj != null) {
				return mapper.writeValueAsString(obj);
			}

		} catch (Exception e) {
			KLog.e(JsonUtils.class, TAG, "Error parsing obj={0} model json string.", obj, e);
		}

		return null;
	}
	
	public static <T> T readValue(String content, Class<T> modelClazz) {
		try {
			if (content != null) {
				return mapper.readValue(content, modelClazz);
			}
			
		} catch (Exception e) {
			KLog.e(JsonUtils.class, TAG, "Error parsing value={0} to class={1}.", content, modelClazz, e);
		}
		
		return null;
	}

	public static <T> T readValue(ObjectMapper mapper, String content, Class<T> modelClazz) {
		try {
			if (content != null) {
				return mapper.readValue(content, modelClazz);
			}

		} catch (Exception e) {
			KLog.e(JsonUtils.class, TAG, "Error parsing value={0} to class={1}.", content, modelClazz, e);
		}

		return null;
	}
	
	/**
	 * Jackson reads the raw bytes directly, detecting the encoding itself instead of needing a
	 * String first.
	 */
	public static <T> T readValue(byte[] content, Class<T> modelClazz) {
		try {
			if (content != null) {
				return mapper.readValue(content, modelClazz);
			}
			
		} catch (Exception e) {
			KLog.e(JsonUtils.class, TAG, "Error parsing value={0} model class={1}.", content, modelClazz, e);
		}
		
		return null;
	}

	public static <T> T readValue(ObjectMapper mapper, byte[] content, Class<T> modelClazz) {
		try {
			if (content != null) {
				return mapper.readValue(content, modelClazz);
			}

		} catch (Exception e) {
			KLog.e(JsonUtils.class, TAG, "Error parsing value={0} model class={1}.", content, modelClazz, e);
		}

		return null;
	}

	/**
	 * A null stream returns null, and a read or parse error is logged and returns null.
	 */
	public static <T> T readValue(InputStream stream, Class<T> clazz) {
		try {
			if (stream != null) {
				return mapper.readValue(stream, clazz);
			}

		} catch (Exception e) {
			KLog.e(JsonUtils.class, TAG, "Error parsing value={0} model clazz={1}.", stream, clazz, e);
		}

		return null;
	}

	public static <T> T readValue(ObjectMapper mapper, InputStream stream, Class<T> clazz) {
		try {
			if (stream != null) {
				return mapper.readValue(stream, clazz);
			}

		} catch (Exception e) {
			KLog.e(JsonUtils.class, TAG, "Error parsing value={0} model clazz={1}.", stream, clazz, e);
		}

		return null;
	}

	public static <T> T readValue(InputStream stream, TypeReference<T> modelClazz) {
		try {
			if (stream != null) {
				return mapper.readValue(stream, modelClazz);
			}

		} catch (Exception e) {
			KLog.e(JsonUtils.class, TAG, "Error parsing value={0} model typeReference={1}.", stream, modelClazz, e);
		}

		return null;
	}

	public static <T> T readValue(ObjectMapper mapper, InputStream stream, TypeReference<T> modelClazz) {
		try {
			if (stream != null) {
				return mapper.readValue(stream, modelClazz);
			}

		} catch (Exception e) {
			KLog.e(JsonUtils.class, TAG, "Error parsing value={0} model typeReference={1}.", stream, modelClazz, e);
		}

		return null;
	}
	
}
