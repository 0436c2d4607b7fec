package branodor;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * Reglas de los porcentajes de acierto por arma y por enemigo.
 */
public class InfoArmasTest
{
	/**
	 * Weapon 2 has no angle, so two calls give 2 shots to every weapon except it.
	 */
	private static final Double[] ANGULOS = { 1.0, 1.0, null, 1.0, 1.0, 1.0 };
	private static final boolean[] ACIERTOS = { true, false, false, true, false, false };

	@Test
	public void cuentaPorArmaYPorEnemigo()
	{
		InfoArmas info = new InfoArmas();
		info.nuevoEnemigo("a");
		info.nuevoEnemigo("b");

		// Sin disparos todas las armas valen 0.
		assertArrayEquals(new double[6], info.porcentajeAciertos("a"), 0);

		info.actualizarDisparos("a", ANGULOS);
		info.actualizarDisparos("a", ANGULOS);
		// A single call of hits against two shots leaves weapons 0 and 3 at 0.5.
		info.actualizarAciertos("a", ACIERTOS);

		// El arma sin ángulo no disparó; el otro enemigo no cambia.
		assertArrayEquals(new double[] { 0.5, 0, 0, 0.5, 0, 0 }, info.porcentajeAciertos("a"), 0);
		assertArrayEquals(new double[6], info.porcentajeAciertos("b"), 0);
	}

	@Test
	public void unEnemigoConocidoConservaSusDatos()
	{
		InfoArmas info = new InfoArmas();
		info.nuevoEnemigo("a");
		info.actualizarDisparos("a", ANGULOS);
		info.actualizarAciertos("a", ACIERTOS);

		// En una nueva ronda se vuelve a anunciar el mismo enemigo.
		info.nuevoEnemigo("a");
		// The result is still 1 hit in 1 shot, so announcing the enemy again did not reset its
		// counts.
		assertArrayEquals(new double[] { 1, 0, 0, 1, 0, 0 }, info.porcentajeAciertos("a"), 0);
	}
}
