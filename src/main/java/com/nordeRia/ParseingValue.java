/*
 * Follows a path of key segments through the TXLife JSON to find one value, and removes requests
 * once their rows are written. State lives in static fields: currentLength is the index of the
 * segment being matched, foundValue receives the value and id receives an attribute of an element
 * that has text content, so callers reset all three before each value call. deletejson removes the
 * request just written from the TXLifeRequest array, so the next lookup, which takes the first
 * request, reaches the following one.
 */
package com.nordeRia;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseingValue {
	static int currentLength = 0;
	static Object id = null;
	static Object foundValue = null;

	public static void value(JSONArray jsonArray, int length, String[] arr) {
		try {
			
			// On the last segment, the current array holds the objects that may own the final key;
			// e.g. the five-segment PolNumber path reaches this branch at currentLength 4.
			if (currentLength >= length - 1) {
				if (currentLength > length) {
					throw new IndexOutOfBoundsException();
				}

				for (int i = 0; i < jsonArray.length(); i++) {
					
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					Set<String> keySet = jsonObj.keySet();
					 
					if (keySet.contains(arr[currentLength])) {

						Object type = jsonObj.get(arr[currentLength]).getClass().getName();

						if(type.equals("org.json.JSONObject")) {
							JSONObject txlifeObj = jsonObj.getJSONObject(arr[currentLength]);
							
							

							Set<String> keyss = txlifeObj.keySet();
							// An element with XML attributes becomes an object holding its text
							// under "content": the text goes to foundValue and the first other
							// key's value to id. An object without "content" yields nothing, and
							// the loop tries the next element.
							if(keyss.contains("content"))
							{
								foundValue=txlifeObj.get("content");
								
								for (String k : keyss) {
									if(k.equals("content"))
									{
										continue;
									}
									
									id=txlifeObj.get(k);
									break;
									
								}
								
								// PolNumber is left in place because deletejson later reads it to
								// find the request to remove; every other key that is read is
								// removed from its object.
								if(!arr[currentLength].equals("PolNumber")) 
								{
									
												
								 jsonObj.remove(arr[currentLength]); }
								
								break; 
							}
							
						}

						else {
							// Any other type, including a JSONArray of a repeated element, is
							// taken whole as the value.
							foundValue = jsonObj.get(arr[currentLength]);
							
							if(!arr[currentLength].equals("PolNumber"))
								{
							jsonObj.remove(arr[currentLength]); 
								}
							break;
							}

						
						
					}

				}

			}

			else {

				// Inside a request, a later array element is tried from this same segment until a
				// value is found. TXLife (level 0) and its requests (level 1) stop at the first, which
				// is the request being written.
				int level = currentLength;
				for (int i = 0; i < jsonArray.length(); i++) {

					
					
					JSONObject xmlJSONObj = jsonArray.getJSONObject(i);
					JSONArray txLifeArray = new JSONArray();
					Set<String> keySet = xmlJSONObj.keySet();
					
					if (keySet.contains(arr[currentLength])) {
						// An object child is wrapped into a one-element array so both shapes
						// recurse the same way; a scalar child leaves the array empty, and the
						// call below finds nothing.
						Object type = xmlJSONObj.get(arr[currentLength]).getClass().getName();
						if (type.equals("org.json.JSONObject")) {
							JSONObject txlifeObj = xmlJSONObj.getJSONObject(arr[currentLength]);
							txLifeArray.put(txlifeObj);
						} else if (type.equals("org.json.JSONArray")) {
							txLifeArray = xmlJSONObj.getJSONArray(arr[currentLength]);
						}

						currentLength++;
						value(txLifeArray, length, arr);
						if (foundValue != null || level < 2) {
							break;
						}
						// Nothing was found below this element, so the index goes back to this
						// level and the next sibling is searched from the same segment.
						currentLength = level;
					}

					else if (level < 2) {
						break;
					}

				}
			}

		} catch (Exception e) {
			// Exceptions only print their message, so the caller reads foundValue as it stood when
			// the exception was thrown.
			System.out.println(e.getMessage());
			
		}

		

	}

	/**
	 * Returns the request count under the first TXLife object that has TXLifeRequest: the array
	 * size, or 1 for a single object, and 0 when none has it, in which case the caller writes no
	 * rows.
	 */
	public static int getLeangth(JSONArray jsonArray) {

		for (int i = 0; i < jsonArray.length(); i++) {

			JSONObject jsonObj = jsonArray.getJSONObject(i);
			Set<String> set = jsonObj.keySet();
			if (set.contains("TXLifeRequest")) {
				JSONArray jsonArray1 = new JSONArray();
				Object type = jsonObj.get("TXLifeRequest").getClass().getName();
				if (type.equals("org.json.JSONObject")) {
					JSONObject txlifeObj = jsonObj.getJSONObject("TXLifeRequest");
					jsonArray1.put(txlifeObj);
				} else if (type.equals("org.json.JSONArray")) {
					jsonArray1 = jsonObj.getJSONArray("TXLifeRequest");
				}
				System.out.println("get len #####$$$$" + jsonArray1.length());

				return jsonArray1.length();

			}

		}
		return 0;
	}
	
	/**
	 * Removes the first request whose OLifE.Holding.Policy.PolNumber matches o, compared as text
	 * ignoring case, its text content where it has attributes. A missing PolNumber matches a null
	 * o. Each of the levels above it must be an object, or getJSONObject throws.
	 */
	public static void  deletejson(JSONArray jsonArray, Object o) {

		for (int i = 0; i < jsonArray.length(); i++) {

			JSONObject jsonObj = jsonArray.getJSONObject(i);
			Set<String> set = jsonObj.keySet();
			
			
			if (set.contains("TXLifeRequest")) {
				JSONArray jsonArray1 = new JSONArray();
				Object type = jsonObj.get("TXLifeRequest").getClass().getName();
				if (type.equals("org.json.JSONObject")) {
					JSONObject txlifeObj = jsonObj.getJSONObject("TXLifeRequest");
					jsonArray1.put(txlifeObj);
				} else if (type.equals("org.json.JSONArray")) {
					jsonArray1 = jsonObj.getJSONArray("TXLifeRequest");
				}
				System.out.println("before len #####$$$$" + jsonArray1.length());

			
				 
			
				 for (int j = 0; j < jsonArray1.length(); j++) {
					
					 JSONObject request = jsonArray1.getJSONObject(j);
					 JSONObject olife = request.getJSONObject("OLifE");
					 JSONObject holding = olife.getJSONObject("Holding");
					 JSONObject policy = holding.getJSONObject("Policy");
					 Object polNumber = policy.opt("PolNumber");
					 if (polNumber instanceof JSONObject) {
						 polNumber = ((JSONObject) polNumber).opt("content");
					 }
					 
					 // String.valueOf on both sides lets a numeric PolNumber match the caller's
					 // value, since it was passed on as the same found object.
					 if(String.valueOf(polNumber).equalsIgnoreCase(String.valueOf(o))) {
						 // The break limits this to one removal per TXLife object.
						 jsonArray1.remove(j);
						 System.out.println(true);
						 break;
					 }
					 
					
				}
				 System.out.println("after len #####$$$$" + jsonArray1.length());
				
				
			}

		}
		
	}

}
