package com.si.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SiCacheImpl {
	
	
	
	/**
	 * Created lazily by getInstance, and every SiCache call goes through it.
	 */
	private static SiCacheImpl instance = null;
	// grupos de la cache indexados por su clave
	private Map <String, HashGroup> cache;

	/**
	 * Singleton constructor
	 */
	private SiCacheImpl(){		
		// ConcurrentHashMap rejects null keys, so a null group key throws NullPointerException.
		cache =  new ConcurrentHashMap <String, HashGroup>();	
	}

	/**
	 * Devuelve la unica instancia creada para la clase
	 */
	public static SiCacheImpl getInstance(){
		if (instance == null) {
			synchronized (SiCacheImpl.class) {
				if (instance == null) {
					instance = new SiCacheImpl();
				}
			}
		}		
		return instance;		
	}
	
	/**
	 * Devuelve el valor del hash asociado a la clave (retorna "" si el item no existe)
	 * @param key
	 * @param item
	 * @return el valor del item
	 */
	public String getValue(String key, String item) {		
		HashGroup hashGroup = getGroup(key);
		if (hashGroup != null) {
			HashItem hItem = hashGroup.getGroup().get(item);
			// Item expiry combines the group's vigencia with the item's own timestamp.
			if (hItem != null && !hItem.isExpired(hashGroup.getVigencia())) {
				if (hItem.getValor() == null)
					return "";
				else
					return hItem.getValor();
			}
		}
		return "";
	}
	
	/**
	 * Inserta el grupo indicado en cache con una vigencia por default
	 * Remplaza en caso de que el grupo ya exista.
	 * 
	 */
	public void putGroup(String key) {
		putGroup(key, 0, 50, 0);
	}
	
	/**
	 * Inserta el grupo indicado en cache con una vigencia por default
	 * Remplaza en caso de que el grupo ya exista.
	 * 
	 */
	public void putGroup(String key, long vigencia) {
		putGroup(key, vigencia, 50, 0);
	}
	
	/**
	 * Inserta el grupo indicado en cache con una vigencia por default
	 * Remplaza en caso de que el grupo ya exista.
	 * 
	 */
	public void putGroup(String key, long vigencia, long vigenciaGrupo) {
		putGroup(key, vigencia, vigenciaGrupo ,50, 0);
	}
	
	/**
	 * Inserta el grupo indicado en cache con una vigencia por default
	 * Remplaza en caso de que el grupo ya exista.
	 * 
	 */
	public void putGroup(String key, long vigencia, int initCapacity, int maximumCapacity) {
		cache.put(key, new HashGroup(vigencia, initCapacity, maximumCapacity));
	}
	
	/**
	 * Inserta el grupo indicado en cache con una vigencia por default
	 * Remplaza en caso de que el grupo ya exista.
	 * 
	 */
	public void putGroup(String key, long vigencia, long vigenciaGrupo, int initCapacity, int maximumCapacity) {
		cache.put(key, new HashGroup(vigencia, vigenciaGrupo, initCapacity, maximumCapacity));
	}
	
	/**
	 * Agrega/modifica una clave al hashmap correspondiente a la key ingresada
	 * Si el grupo no existe, lanza una excepcion.
	 * 
	 */
	public void putValue(String key, String item, String value) throws Exception {
		HashGroup hashGroup = getGroup(key);
		// Example with maximum 30: the 31st insert finds 30 items. If none are expired, the whole
		// group is cleared, so afterwards it holds only the new item.
		if (hashGroup != null) {
			// antes de insertar verifico si no se excedio la cantidad maxima de registros aceptados
			if (hashGroup.getMaximumCapacity() > 0 && 
					hashGroup.getGroup().size() >= hashGroup.getMaximumCapacity()) {
				// si es ilimitado (x ejemplo 0, no se valida capacidad).
					
				// 1- Limpio expirados para volver a verificar, quizas como se estan eliminando los vencidos pueda insertar el item
				clearExpiredItemsCache(key);
					
				// 2- Borro el grupo entero si aun con esos no hay espacio, simplificacion en vez de LRU del item.
				if (hashGroup.getGroup().size() >= hashGroup.getMaximumCapacity())
					clearGroup(key);
			}
			// si es el mismo item lo modifica		
			hashGroup.getGroup().put(item, new HashItem(value));
			return;
		}
		throw new Exception("No existe la entrada correspondiente a la clave: " + key);
	}	
	
	/**
	 * Retorna el grupo si existe y no esta vencido el grupo (si esta vencido se elimina).
	 * Retorna null si el grupo no existe o esta vencido
	 */
	private HashGroup getGroup(String key) {
		// A group whose vigenciaGrupo has passed is removed here, on first access, even if its
		// items are still within vigencia.
		HashGroup hashGroup = cache.get(key);
		if (hashGroup != null) {
			// si esta vencido lo elimino del cache y retorno null
			// puede que haya items vigentes pero para refrescar el cache se elimina si se vencio el grupo
			if (hashGroup.isGrupoExpired()) { 
				this.removeGroup(key);
				return null;
			} else {
				return hashGroup;
			}
		}
		return null;
	}
	
	/**
	 * Retorna verdadero si el grupo ingresado se encuentra en cache
	 */
	public boolean containsGroup(String key) {		
		return (getGroup(key) != null);
	}
	
	/**
	 * Retorna verdadero si el item de un grupo ingresado se encuentra en cache
	 */
	public boolean containsKey(String key, String item) {		
		HashGroup hashGroup = getGroup(key);
		if (hashGroup != null) {
			HashItem hItem = hashGroup.getGroup().get(item);
			// An item stored with a null value reports false here, although it is present in the
			// map.
			if (hItem != null && !hItem.isExpired(hashGroup.getVigencia()))
				return hItem.getValor() != null;
		}
		return false;
	}
	
	/**
	 * Retorna la cantidad de grupos en cache
	 */
	public int cantGroups() {		
		// Reads the map directly, so groups past their lifetime still count until they are
		// accessed.
		return cache.size();
	}
	
	/**
	 * Retorna la cantidad de items de un grupo ingresado
	 */
	public int getGroupSize(String key) {		
		// Includes items past their vigencia that no purge has removed yet.
		HashGroup hashGroup = getGroup(key);
		if (hashGroup != null)
			return hashGroup.getGroup().size();
		
		return 0;
	}
	
	/**
	 * Borra un grupo de la cache.
	 */
	public void removeGroup(String key) {		
		cache.remove(key);
	}
	
	/**
	 * Borra los grupos cuya clave empieza con el prefijo. Si el prefijo es vacio, borra todos los grupos.
	 */
	public void removeGroupByPrefix(String prefix) {		
		// ConcurrentHashMap iterators support remove, so deleting while iterating does not throw.
		// Every key starts with "", so an empty prefix removes all groups. A null prefix throws
		// NullPointerException once any key is checked.
		Iterator<String> keyGroup = cache.keySet().iterator();
		while (keyGroup.hasNext()) {
			String key = keyGroup.next();
			if (key.startsWith(prefix))
				keyGroup.remove();
		}
	}
	
	/**
	 * Borra todos los items de un grupo de la cache.
	 */
	public void clearGroup(String key) {	
		// An expired group is removed by getGroup instead of being cleared.
		HashGroup hashGroup = getGroup(key);
		if (hashGroup != null)
			hashGroup.getGroup().clear();
	}
	
	/**
	 * Borra toda la cache (elimina todos los grupos)
	 */
	public void clearCache() {		
		cache.clear();
	}
	
	/**
	 * Borra todos los items vencidos de un grupo
	 * si el grupo es vacio, elimina todos los items expirados de todos los grupos
	 */
	public void clearExpiredItemsCache(String key) {
		// si el grupo es vacio, elimina todos los items expirados de todos los grupos
		if (key.isEmpty())
			clearAllExpiredItemsCache();
		
		// After the all-group purge, execution continues and looks up a group keyed by "". A null
		// key has already thrown NullPointerException at isEmpty.
		HashGroup hashGroup = getGroup(key);
		if (hashGroup != null) {
			// si no tiene expiracion, salgo, no puedo eliminar nada
			if (hashGroup.getVigencia() == 0)
				return;
			
			// Removing through the values view removes the map entry, and the current time is read
			// again for each item. With vigencia 2000, an item written at 1000 is removed once now
			// exceeds 3000.
			Collection<HashItem> col = hashGroup.getGroup().values();
			// busco todos los items vencidos
			for (HashItem item:col){
			    if ((item.getTimeStamp() + hashGroup.getVigencia()) < System.currentTimeMillis())
			    	col.remove(item);
			}
		}
	}
	
	/**
	 * Borra todos los items vencidos en toda la cache
	 */
	private void clearAllExpiredItemsCache() {				
		// Only item lifetimes are checked here; groups past vigenciaGrupo stay in the map.
		Collection<HashGroup> colGroup = cache.values();
		for (HashGroup itemGroup:colGroup)
		{
			// si tiene vigencia 0 no se limpia
			if (itemGroup.getVigencia() != 0) {
				Collection<HashItem> col = itemGroup.getGroup().values();
				// busco todos los items vencidos				
				for (HashItem item:col){
				    if ((item.getTimeStamp() + itemGroup.getVigencia()) < System.currentTimeMillis())
				    	col.remove(item);
				}			
			}
		}
	}
}
