/*
 * Deserializes one buffered token stream into a target object by running every stored property
 * setter over it in turn.
 */
package app.kiwi;

import java.io.IOException;
import java.util.ArrayList;

public class HandlerChain {

	protected Object properties = new ArrayList<>();
	
    // Replays the buffered tokens into each property of the target object.
    public Object process(DeserializationContext dc, Object dst, TokenBuffer w) throws IOException, JsonProcessingException {
    	// properties must hold an ArrayList of AnnotatedParameter2, or these casts fail.
    	for(int i=0, len=((ArrayList)properties).size(); i < len; i++) {
    		AnnotatedParameter2 setter = (AnnotatedParameter2) ((ArrayList)properties).get(i);
			// A fresh parser per property means each setter reads from the buffer's start.
			JsonParser jp = w.asParser();
			jp.nextToken();
			setter.deserializeAndSet(jp, dc, dst);
		}
    	return dst;
    }

}
