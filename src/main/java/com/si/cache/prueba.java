/*
 * Runs a console walk-through of the static SiCache API: bulk insert and removal with timings,
 * item expiry and cleanup after sleeps, cleanup speed, and the maximum-capacity rule. Any
 * exception, such as putValue on a missing group, is printed by the catch.
 */
package com.si.cache;

public class prueba {

	public static void main(String[] args) {
		try {
			System.out.println("----Probando Operaciones masivas-----");
			long tiempo_1 = System.currentTimeMillis();
			String id = "P";
			SiCache.putGroup(id);

			for (int i = 0; i < 3000; i++) {
				SiCache.putValue(id, String.valueOf(i), String.valueOf(i));
			}
			System.out.println("El hash tiene: " + SiCache.getGroupSize(id));
			
			int encontro = 0;
			for (int i = 0; i < 3000; i++) {
				// getValue returns "" rather than null for a missing or expired item, so every
				// pass counts and the total is 3000.
				String val = SiCache.getValue(id, String.valueOf(i));
				if (val != null)
					encontro++;
			}
			System.out.println("Encontro: " + encontro + " registros.");	
			
			long tiempo_2 = System.currentTimeMillis();	
			System.out.println("tiempo put & get de 3000 registros: " + (tiempo_2 - tiempo_1) + " milisegundos");
			
			SiCache.removeGroup(id);
			
			long tiempo_3 = System.currentTimeMillis();
			System.out.println("tiempo de remove del grupo de 3000 registros: " + (tiempo_3 - tiempo_2) + " milisegundos");
			System.out.println("----FIN Operaciones masivas-----");
			
			id = "a";
			System.out.println("----Probando vigencia-----");
			
			// Four numeric arguments select the capacity overload: items live 2000 ms, initial
			// capacity 20, no maximum, and the group itself never expires.
			SiCache.putGroup(id, 2000, 20, 0);
			System.out.println("Tiempo de vigencia: 2000 milisegundos");
			
			SiCache.putValue(id, String.valueOf(0), String.valueOf(0));
			SiCache.putValue(id, String.valueOf(1), String.valueOf(1));
			SiCache.putValue(id, String.valueOf(2), String.valueOf(2));
			SiCache.putValue(id, String.valueOf(3), String.valueOf(3));
			
			System.out.println("Se insertaron: " + SiCache.getGroupSize(id) + " registros " );
			String val = SiCache.getValue(id, String.valueOf(0));
			System.out.println("Encontro registro 0?: " + !val.isEmpty());
			
			System.out.println("Esperando 4 segundos...");
			Thread.sleep( 4000 );
			
			val = SiCache.getValue(id, String.valueOf(0));
			System.out.println("Pasaron 4 segundos: Encontro 0?: " + !val.isEmpty());
			
			// Still 4: expired items stay in the map until a cleanup removes them.
			System.out.println("Tamaño luego de 4 segundos: " + SiCache.getGroupSize(id));
			
			System.out.println("Agregando un registro nuevo y Limpiando elementos expirados.");
			//inserto el 4 con el tiempo actual
			SiCache.putValue(id, String.valueOf(4), String.valueOf(4));			
			// esto deberia dejar solo al 4
			SiCache.clearExpiredItemsCache(id);
			// Prints 1: items 0 to 3 are older than 2000 ms and were removed, leaving only the
			// fresh item 4.
			System.out.println( "Tamaño luego de limpiar: " + SiCache.getGroupSize(id));
			
			System.out.println("----Probando Performance de metodo de limpieza de expirados-----");
			System.out.println("Insertando 10000 registros");
			// Rewrites keys 0 to 2999, item 4 included, so the group holds 3000 fresh items.
			for (int i = 0; i < 3000; i++) {
				SiCache.putValue(id, String.valueOf(i), String.valueOf(i));
			}
			
			System.out.println("Esperando 4 segundos...");
			Thread.sleep( 4000 );
			System.out.println("Pasaron 4 segundos");
			tiempo_1 = System.currentTimeMillis();
			
			
			SiCache.clearExpiredItemsCache(id);
			tiempo_2 = System.currentTimeMillis();
			System.out.println("tiempo de limpiezade 10000 reg expirados: " + (tiempo_2 - tiempo_1) + " milisegundos");
			// Prints 0, since all 3000 items aged past 2000 ms during the sleep.
			System.out.println( "Tamaño luego de limpiar: " + SiCache.getGroupSize(id));
			
			System.out.println("----FIN Performance de metodo de limpieza de expirados-----");
			SiCache.removeGroup(id);
			
			id = "b";
			System.out.println("----Probando Tamaño maximo = 30 -----");
			SiCache.putGroup(id, 2000, 20, 30);
			System.out.println("---- Insertando 40 registros -----");
			for (int i = 0; i < 40; i++) {
				// With a limit of 30, items 0 to 29 fill the group; at item 30 nothing has
				// expired, so the group is emptied before the put, and items 30 to 39 leave a size
				// of 10.
				SiCache.putValue(id, String.valueOf(i), String.valueOf(i));
			}
			System.out.println( "Tamaño luego de sobrepasar el limite de 30: " + SiCache.getGroupSize(id));
			System.out.println("----Fin Tamaño maximo-----");
			SiCache.clearCache();
				
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}


}
