/*
 * Turns JSONable objects and their lists, sets and string-keyed maps into org.json values and
 * back. serialize lets each object write its own fields, then stamps its runtime class name under
 * "className". deserialize reads that name back, loads the class by reflection, takes its public
 * static CREATOR field and asks it to build the object from the same JSON. Creators found by
 * reflection, and class names that failed to load, are kept in static collections shared by every
 * call, without locking. The collection methods map a null input to null and route each element
 * through serialize or deserialize.
 */
package com.talrirex.mobile.data.serializers;

import com.talrirex.mobile.logs.CLog;
import com.talrirex.mobile.misc.J;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONSerializer: <br/>
 * Make sure that the class you wish to serialize has a static property by the name of "CREATOR" which complies with
 * the JSONable.Creator<JSONSerializable> interface<br/>
 * <br/> */

public class JSONSerializer
{
	// generics
	
	public static <JSONSerializableObject extends JSONable> JSONObject serialize(JSONSerializableObject object) throws JSONException
	{
		JSONObject json;
		if (object != null)
		{
			json = new JSONObject();
			// The class name is put after writeToJSON, so it replaces any "className" value the
			// object wrote itself.
			object.writeToJSON(json);
			json.put(_JSON_CLASSNAME,object.getClass().getName());
		}
		else
		{
			json = null;
		}
		
		return json;
	}

	public static <JSONSerializableObject extends JSONable> JSONArray serializeList(List<JSONSerializableObject> objects) throws JSONException
	{
		JSONArray jSONArray;

		if (objects != null) 
		{
			jSONArray = new JSONArray();
			// Order is kept: element i of the list becomes index i of the array.
			for (JSONSerializableObject object : objects)
			{
				jSONArray.put(serialize(object));
			}
		}
		else
		{
			jSONArray = null;
		}

		return jSONArray;
	}

	public static <JSONSerializableObject extends JSONable> JSONArray serializeSet(Set<JSONSerializableObject> objects) throws JSONException
	{
		JSONArray jSONArray;

		if (objects != null)
		{
			jSONArray = new JSONArray();
			// Array order follows the set's own iteration order.
			for (JSONSerializableObject object : objects)
			{
				jSONArray.put(serialize(object));
			}
		}
		else
		{
			jSONArray = null;
		}

		return jSONArray;
	}	
	
	public static <JSONSerializableObject extends JSONable> JSONObject serializeMap(Map<String,JSONSerializableObject> objectsMap) throws JSONException
	{
		JSONObject jSONObject;

		if (objectsMap != null)
		{
			jSONObject = new JSONObject();
			for (Map.Entry<String, JSONSerializableObject> objectEntry : objectsMap.entrySet())
			{
				if (objectEntry != null)
				{
					// Values go through J.serialize, which calls back into serialize, so each
					// value carries its own className; a null value leaves no key, because
					// JSONObject.put removes the name when given null.
					jSONObject.put(objectEntry.getKey(),J.serialize(objectEntry.getValue()));
				}
			}
		}
		else
		{
			jSONObject = null;
		}

		return jSONObject;
	}	
	
	public static <SerializableObjectClass extends JSONable> SerializableObjectClass deserialize(JSONObject json) throws JSONException
	{
		SerializableObjectClass result = null;
		
		if (json != null)
		{
			// J.optString accepts only an actual string, so a missing or non-string className ends
			// here with a null result.
			String className = J.optString(json, _JSON_CLASSNAME);
			
			if (className != null)
			{
				Class<SerializableObjectClass> serializableObjectClass = _getClassForName(className);
				
				if (serializableObjectClass != null)
				{
					// The creator comes from the class's public static CREATOR field; if that
					// lookup fails, the result stays null and no exception escapes.
					JSONable.Creator<SerializableObjectClass> creator = _getCreatorForClass(serializableObjectClass);
					
					if (creator != null)
					{
							// The whole JSON, including the className key, is handed to the
							// creator.
							result = creator.createFromJSON(json);
					}
				}
			} else {
				CLog.i("JSONSerializer: Missing className");
			}
		}
		
		return result;
	}	

	public static <SerializableObjectClass extends JSONable> List<SerializableObjectClass> deserializeList(JSONArray jSONArray) throws JSONException
	{
		List<SerializableObjectClass> objectList;

		if (jSONArray != null) 
		{
			objectList = new ArrayList<SerializableObjectClass>();
			
			for (int i=0, size=jSONArray.length(); i!=size; i++)
			{
				// optJSONObject returns null for entries that are not objects, such as strings or
				// numbers, so those are skipped and the list can be shorter than the array.
				JSONObject itemJSON = jSONArray.optJSONObject(i);
				
				if (itemJSON != null)
				{
					SerializableObjectClass item = deserialize(itemJSON);
					
					objectList.add(item);				
				}
			}
		}
		else
		{
			objectList = null;
		}

		return objectList;
	}

	public static <SerializableObjectClass extends JSONable> Set<SerializableObjectClass> deserializeSet(JSONArray jSONArray) throws JSONException
	{
		Set<SerializableObjectClass> objectList;

		if (jSONArray != null) 
		{
			objectList = new HashSet<SerializableObjectClass>();
			
			for (int i=0, size=jSONArray.length(); i!=size; i++)
			{
				JSONObject itemJSON = jSONArray.optJSONObject(i);
				
				if (itemJSON != null)
				{
					// The HashSet uses equals and hashCode, so objects that the creator builds as
					// equal collapse into one entry.
					SerializableObjectClass item = deserialize(itemJSON);
					
					objectList.add(item);				
				}
			}
		}
		else
		{
			objectList = null;
		}

		return objectList;
	}
	
	public static <SerializableObjectClass extends JSONable> Map<String,SerializableObjectClass> deserializeMap(JSONObject jSONObject) throws JSONException
	{
		Map<String,SerializableObjectClass> objectMap;

		if (jSONObject != null) 
		{
			objectMap = new HashMap<String,SerializableObjectClass>();
			Iterator<String> keysI = jSONObject.keys();
			while(keysI.hasNext())
			{
				String key = keysI.next();
				// J.deserialize gets null for a key whose value is not a JSONObject and returns
				// null, so such keys, and values that fail to deserialize, are left out of the
				// map.
				SerializableObjectClass value = J.deserialize(jSONObject.optJSONObject(key));
				if (value != null)
				{
					objectMap.put(key,value);
				}
			}
		}
		else
		{
			objectMap = null;
		}

		return objectMap;
	}
	
	// generics (private)
	
	private static final String _JSON_CLASSNAME = "className";
	@SuppressWarnings("unchecked")
	private static <JSONSerializableObject extends JSONable> Class<JSONSerializableObject> _getClassForName(String className)
	{
		// Looks in the name-to-class map first; on a miss, a name already known to fail is only
		// logged again, without another Class.forName attempt.
		Class<JSONSerializableObject> clazz = (Class<JSONSerializableObject>) _classByNameMap.get(className);
		if (clazz == null)
		{
			if (!_invalidClassNames.contains(className))
			{
				try
				{
					// the following line should throw the exception when an error occurs
					clazz = (Class<JSONSerializableObject>) Class.forName(className);
				}
				catch (Exception e)
				{
					// Remembering the bad name stops later calls from repeating the lookup and its
					// stack-trace log.
					_invalidClassNames.add(className);
					CLog.e("JSONSerializer: Invalid classname " + className, e);
				}
			} else {
				CLog.e("JSONSerializer: Invalid classname " + className);
			}
		}
		
		return clazz;
	}
	
	private static final Map<String,Class<? extends JSONable>> _classByNameMap = new HashMap<String,Class<? extends JSONable>>();
	private static final Set<String> _invalidClassNames = new HashSet<String>();

	@SuppressWarnings("unchecked")
	private static <JSONSerializableObject extends JSONable> JSONable.Creator<JSONSerializableObject> _getCreatorForClass(Class<JSONSerializableObject> clazz)
	{
		// Creators are cached per class after the first successful reflective read.
		JSONable.Creator<JSONSerializableObject> creator = (JSONable.Creator<JSONSerializableObject>) _creatorByClassMap.get(clazz);
		if (creator == null)
		{
			if (!_invalidClasses.contains(clazz))
			{
				try
				{
					// getField finds only public fields, including inherited ones, so CREATOR must
					// be public; get(null) reads it as a static field.
					Field creatorField = clazz.getField(_CREATOR_FIELDNAME);
					creator = (JSONable.Creator<JSONSerializableObject>)creatorField.get(null);
					_creatorByClassMap.put(clazz,creator);
				}
				catch (Exception e)
				{
					CLog.e("JSONSerializer: Could not retrieve " + _CREATOR_FIELDNAME + " field from " + clazz, e);
				}
			} else {
				CLog.e("JSONSerializer: Could not retrieve " + _CREATOR_FIELDNAME + " field from " + clazz);
			}
		}
		return creator;
	}
	
	private static final String _CREATOR_FIELDNAME = "CREATOR";
	private static final Map<Class<? extends JSONable>,JSONable.Creator<? extends JSONable>> _creatorByClassMap = new HashMap<Class<? extends JSONable>,JSONable.Creator<? extends JSONable>>();	
	private static final Set<Class<?>> _invalidClasses = new HashSet<Class<?>>();
}
