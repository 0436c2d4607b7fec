package branodor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import robocode.Bullet;

/**
 * Reglas de la onda de balas virtuales.
 */
public class InfoBalaTest
{
	@Test
	public void laOndaJuzgaCadaArmaAlLlegarAlEnemigo()
	{
		// Bala de potencia 2 (velocidad 14) lanzada en (100, 100) en el turno 10; enemigo 140 px al norte.
		Bullet bala = new Bullet(0, 100, 100, 2, "branodor.Jorgito*", null, true, 1);
		// 0.1 and 2pi - 0.1 both lie 0.1 rad from north, inside the 0.128 tolerance. 0.2 lies
		// outside it.
		Double[] angulos = { 0.1, 0.2, null, 2*Math.PI - 0.1 };
		InfoBala info = new InfoBala(bala, "enemigo", 100, 100, 10, angulos);

		// En el turno 19 la onda mide 126 px y aún no llega.
		assertNull(info.angulosBuenos(100, 240, 19));

		// En el turno 20 llega: medio robot a 140 px abarca atan(18/140) = 0.128 rad.
		assertArrayEquals(new boolean[] { true, false, false, true }, info.angulosBuenos(100, 240, 20));
	}
}
