package com.si.cache;

/** 
 * Esta clase permite el manejo de un sistema de Cache de objetos de tipo string.
 * Estructura de cache:
 * 		cache = {key= [ {items= [item: valor]}, vigencia ]}
 * 		key: clave que identifica a un grupo.
 * 		items: conjunto de items que se mantienen en el cache
 * 		item: identifica al item dentro del grupo
 * 		valor: contenido del item en cache
 * 		vigencia: limite de antiguedad del item en caché	 
 * */
public class SiCache {

	/**
	 * Devuelve el valor del hash asociado a la clave (retorna "" si el item no existe)
	 * 
	 * @param key -> identifica el group
	 * @param item -> identifica el item
	 * @return el valor del item
	 */
	public static String getValue(String key, String item) {
		// Returns "" rather than null for a missing item, an expired item, a null value or an
		// expired group, so callers cannot tell these cases apart.
		return SiCacheImpl.getInstance().getValue(key, item);
	}
	
	/**
	 * Inserta el grupo indicado en cache con una vigencia y capacidad por default (tamaño inicial = 50 y sin limite maximo)
	 * Remplaza en caso de que el grupo ya exista.
	 * 
	 * @param key -> identifica el grupo
	 */
	public static void putGroup(String key) {
		// Vigencia 0 and maximum 0 mean items never expire and the group has no size limit.
		putGroup(key, 0, 50, 0);
	}
	
	/**
	 * Inserta el grupo indicado en cache con una capacidad por default (tamaño inicial = 50 y sin limite maximo)
	 * Remplaza en caso de que el grupo ya exista.
	 * 
	 * @param key -> identifica el grupo
	 * @param vigencia -> vigencia en milisegundos de este grupo
	 */
	public static void putGroup(String key, long vigencia) {
		putGroup(key, vigencia, 50, 0);
	}
	
	/**
	 * Inserta el grupo indicado en cache con una vigencia de items y una vigencia de grupo diferenciadas
	 * Remplaza en caso de que el grupo ya exista.
	 * 
	 * @param key -> identifica el grupo
	 * @param vigencia -> vigencia por default en milisegundos de este grupo
	 * @param vigenciaGrupo -> vigencia total del grupo, si vale 0 el grupo nunca expira.
	 */
	public static void putGroup(String key, long vigencia, long vigenciaGrupo) {
		// The group lifetime starts when this call creates the group. Calling it again on an
		// existing key replaces the group with an empty one.
		SiCacheImpl.getInstance().putGroup(key, vigencia, vigenciaGrupo, 50, 0);
	}
	
	/**
	 * Inserta el grupo indicado en cache con una vigencia por default y capacidad indicada
	 * Remplaza en caso de que el grupo ya exista.
	 * 
	 * @param key -> identifica el grupo
	 * @param vigencia -> vigencia por default en milisegundos de este grupo
	 * @param initCapacity -> capacidad inicial del grupo
	 * @param maximumCapacity -> limite maximo de capacidad, si vale 0 no hay limite, si es mayor a 0 el limite es el que se indico. 
	 */
	public static void putGroup(String key, long vigencia, int initCapacity, int maximumCapacity) {
		SiCacheImpl.getInstance().putGroup(key, vigencia, initCapacity, maximumCapacity);
	}
	
	/**
	 * Agrega/modifica una clave al hashmap correspondiente a la key ingresada
	 * Si el grupo no existe, lanza una excepcion.
	 * 
	 * @param key -> identifica el grupo
	 * @param item -> identifica al item asociado al grupo
	 * @param value -> es el valor a gardar en cache para la clave anterior
	 */
	public static void putValue(String key, String item, String value) throws Exception {
		// Also throws when the group lifetime has passed, because an expired group is removed on
		// access. If the group is full, it may be emptied before the new item is stored.
		SiCacheImpl.getInstance().putValue(key, item, value);
	}	
	
	/**
	 * Retorna verdadero si el grupo ingresado se encuentra en cache
	 */
	public static boolean containsGroup(String key) {
		return SiCacheImpl.getInstance().containsGroup(key);
	}
	
	/**
	 * Retorna verdadero si el item de un grupo ingresado se encuentra en cache
	 */
	public static boolean containsKey(String key, String item) {
		return SiCacheImpl.getInstance().containsKey(key, item);
	}
	
	/**
	 * Retorna la cantidad de grupos en cache
	 */
	public static int cantGroups() {
		// Groups past their lifetime still count until some access to their key removes them.
		return SiCacheImpl.getInstance().cantGroups();
	}
	
	/**
	 * Retorna la cantidad de items de un grupo ingresado
	 */
	public static int getGroupSize(String key) {
		// Includes items past their vigencia that no purge has removed yet.
		return SiCacheImpl.getInstance().getGroupSize(key);
	}
	
	/**
	 * Borra un grupo de la cache.
	 */
	public static void removeGroup(String key) {
		SiCacheImpl.getInstance().removeGroup(key);
	}
	
	/**
	 * Borra los grupos cuya clave empieza con el prefijo. Si el prefijo es vacio, borra todos los grupos.
	 */
	public static void removeGroupByPrefix(String prefix) {
		SiCacheImpl.getInstance().removeGroupByPrefix(prefix);
	}
	
	/**
	 * Borra todos los items de un grupo de la cache.
	 */
	public static void clearGroup(String key) {
		SiCacheImpl.getInstance().clearGroup(key);
	}
	
	/**
	 * Borra toda la cache (elimina todos los grupos)
	 */
	public static void clearCache() {
		SiCacheImpl.getInstance().clearCache();
	}
	
	/**
	 * Borra todos los items vencidos de un grupo
	 * si el grupo es vacio, elimina todos los items expirados de todos los grupos
	 */
	public static void clearExpiredItemsCache(String key) {
		// A null key throws NullPointerException.
		SiCacheImpl.getInstance().clearExpiredItemsCache(key);
	}
	
}
