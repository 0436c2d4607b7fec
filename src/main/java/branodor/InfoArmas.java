package branodor;

import java.util.HashMap;

/**
 * Disparos y aciertos de cada arma contra cada enemigo.
 */
public class InfoArmas
{
	// El mismo número de armas que usa Jorgito.
	private static final int ARMAS_NUMERO = 6;

	// Disparos y aciertos por arma, por nombre del enemigo.
	private HashMap disparos = new HashMap();
	/**
	 * Both maps get their arrays together in nuevoEnemigo. The other methods expect the name to be
	 * there already.
	 */
	private HashMap aciertos = new HashMap();

	/**
	 * Comenzar a contar para un enemigo, si aún no se conoce.
	 * @param nombre Nombre del enemigo.
	 */
	public void nuevoEnemigo(String nombre)
	{
		// An enemy that is already known keeps its counts, so its statistics carry over when it is
		// announced again.
		if (disparos.containsKey(nombre)) return;
		disparos.put(nombre, new int[ARMAS_NUMERO]);
		aciertos.put(nombre, new int[ARMAS_NUMERO]);
	}

	/**
	 * Contar un disparo para cada arma que tenía ángulo.
	 */
	public void actualizarDisparos(String nombre, Double[] angulos)
	{
		int[] disparos_enemigo = (int[])disparos.get(nombre);
		for (int a = 0; a < ARMAS_NUMERO; a++)
		{
			// angulos needs at least ARMAS_NUMERO entries. Only weapons that had an angle are
			// counted as having fired.
			if (angulos[a] != null) disparos_enemigo[a]++;
		}
	}

	/**
	 * Contar un acierto para cada arma que habría acertado.
	 */
	public void actualizarAciertos(String nombre, boolean[] aciertos_armas)
	{
		int[] aciertos_enemigo = (int[])aciertos.get(nombre);
		for (int a = 0; a < ARMAS_NUMERO; a++)
		{
			if (aciertos_armas[a]) aciertos_enemigo[a]++;
		}
	}

	/**
	 * Porcentaje de aciertos de cada arma; 0 para un arma que aún no disparó.
	 */
	public double[] porcentajeAciertos(String nombre)
	{
		int[] disparos_enemigo = (int[])disparos.get(nombre);
		int[] aciertos_enemigo = (int[])aciertos.get(nombre);
		double[] porcentajes = new double[ARMAS_NUMERO];
		for (int a = 0; a < ARMAS_NUMERO; a++)
		{
			// This is a fraction from 0 to 1, not scaled to 100. For example, 3 hits in 4 shots
			// gives 0.75.
			if (disparos_enemigo[a] > 0) porcentajes[a] = (double)aciertos_enemigo[a] / disparos_enemigo[a];
		}
		return porcentajes;
	}
}
