package branodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import robocode.ScannedRobotEvent;
import robocode.util.Utils;

/**
 * Reglas del historial de un enemigo y de la búsqueda de patrones.
 */
public class InfoRobotTest
{
	/**
	 * Registrar al enemigo 100 px al norte de (400, 300).
	 */
	private void escanear(InfoRobot info, long t, double velocidad, double orientacion)
	{
		// With bearing 0 and own heading 0, the enemy is due north 100 px away, at (400, 400).
		info.actualizar(new ScannedRobotEvent("enemigo", 50, 0, 100, Utils.normalAbsoluteAngle(orientacion), velocidad), t, 400, 300, 0);
	}

	@Test
	public void guardaLaPosicionAbsolutaDelMasNuevoAlMasViejo()
	{
		InfoRobot info = new InfoRobot("enemigo");

		// Mirando al este (pi/2) con el enemigo a la derecha (pi/2): está 50 px al sur.
		info.actualizar(new ScannedRobotEvent("enemigo", 80, Math.PI/2, 50, 1, 8), 5, 100, 100, Math.PI/2);
		escanear(info, 6, 7, 2);

		assertEquals(2, info.datosGuardados);
		assertEquals(400, info.datos[0].x, 1e-9);
		assertEquals(400, info.datos[0].y, 1e-9);
		assertEquals(6, info.datos[0].t);
		assertEquals(100, info.datos[1].x, 1e-9);
		assertEquals(50, info.datos[1].y, 1e-9);
		assertEquals(8, info.datos[1].velocidad, 0);
		assertEquals(1, info.datos[1].orientacion, 0);
		assertEquals(80, info.datos[1].energia, 0);

		// El historial tiene un tope.
		for (int t = 7; t < 7 + info.datos.length; t++) escanear(info, t, 0, 0);
		// After 1000 more scans the counter stops at the array length, and the first two records
		// have been dropped.
		assertEquals(info.datos.length, info.datosGuardados);
		assertEquals(6 + info.datos.length, info.datos[0].t);
	}

	@Test
	public void encuentraElMovimientoRepetido()
	{
		// Un movimiento de 20 turnos que se repite girando 0.3 rad en total cada vez.
		InfoRobot info = new InfoRobot("enemigo");
		double orientacion = 0;
		for (int t = 0; t < 60; t++)
		{
			int fase = t % 20;
			// Each 20-turn cycle turns 10*0.1 - 10*0.07 = 0.3 rad, while speed ramps from -8 to
			// 7.2.
			orientacion += fase < 10 ? 0.1 : -0.07;
			escanear(info, t, 0.8*fase - 8, orientacion);
		}

		int indice = info.indicePatron(7);

		// datos[indice+1] es el gemelo pasado de datos[0].
		assertTrue(indice >= 19);
		// Matches fall whole cycles back, so indice+1 is a multiple of 20.
		assertEquals(0, (indice + 1) % 20);
		// Each cycle back adds 0.3 rad of heading difference. For example, 40 turns back gives
		// 0.6.
		assertEquals(0.3 * (indice + 1) / 20, Utils.normalRelativeAngle(info.anguloDiferenciaPatron), 1e-9);
	}

	@Test
	public void sinMovimientoRepetidoNoHayPatron()
	{
		InfoRobot info = new InfoRobot("enemigo");
		// The turn rate grows by 0.03 rad every turn, so any shift differs by more than the 0.02
		// tolerance.
		for (int t = 0; t < 60; t++) escanear(info, t, 8, 0.015*t*t);
		assertEquals(-1, info.indicePatron(7));
	}
}
