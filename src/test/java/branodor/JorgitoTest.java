package branodor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.control.snapshot.ITurnSnapshot;

/**
 * Batallas de Jorgito en el motor de Robocode de Debian.
 */
public class JorgitoTest
{
	private static final String JORGITO = "branodor.Jorgito*";

	private static RobocodeEngine motor;

	/**
	 * Lo que se observa de Jorgito durante una batalla.
	 */
	private static class Batalla extends BattleAdaptor
	{
		BattleResults resultados;
		StringBuilder consola = new StringBuilder();
		// Turnos seguidos sin disparar mientras Jorgito y algún enemigo viven.
		int pausaActual = 0;
		int pausaMaxima = 0;
		double calorAnterior = 0;

		public void onTurnEnded(TurnEndedEvent e)
		{
			ITurnSnapshot turno = e.getTurnSnapshot();
			IRobotSnapshot jorgito = null;
			int vivos = 0;
			for (IRobotSnapshot robot : turno.getRobots())
			{
				if (robot.getState().isAlive()) vivos++;
				if (robot.getName().equals(JORGITO)) jorgito = robot;
			}
			consola.append(jorgito.getOutputStreamSnapshot());

			// Un disparo calienta el cañón.
			if (vivos < 2 || jorgito.getState().isDead() || jorgito.getGunHeat() > calorAnterior) pausaActual = 0;
			else pausaActual++;
			calorAnterior = jorgito.getGunHeat();
			pausaMaxima = Math.max(pausaMaxima, pausaActual);
		}

		public void onBattleCompleted(BattleCompletedEvent e)
		{
			for (BattleResults r : e.getIndexedResults())
			{
				if (r.getTeamLeaderName().equals(JORGITO)) resultados = r;
			}
		}
	}

	@BeforeClass
	public static void iniciarMotor()
	{
		motor = new RobocodeEngine(new File(System.getProperty("robocode.dir")));
	}

	@AfterClass
	public static void cerrarMotor()
	{
		motor.close();
	}

	/**
	 * Correr una batalla en un campo de 800x600 y verificar que la consola de Jorgito no muestra excepciones.
	 */
	private Batalla pelear(String robots, int rondas)
	{
		Batalla batalla = new Batalla();
		motor.addBattleListener(batalla);
		motor.runBattle(new BattleSpecification(rondas, new BattlefieldSpecification(800, 600), motor.getLocalRepository(robots)), true);
		motor.removeBattleListener(batalla);
		assertFalse(batalla.consola.toString(), batalla.consola.toString().contains("Exception"));
		return batalla;
	}

	@Test
	public void ganaElDueloContraSpinBot()
	{
		Batalla batalla = pelear(JORGITO + ",sample.SpinBot", 5);
		assertTrue(batalla.resultados.getFirsts() >= 3);
		assertTrue(batalla.resultados.getBulletDamage() > 0);
	}

	@Test
	public void sigueDisparandoEnElMelee() throws Exception
	{
		// Los robots de jorgito.battle y RamFire, que deja muertos que no eran el objetivo.
		Properties archivo = new Properties();
		archivo.load(new FileReader("jorgito.battle"));
		Batalla batalla = pelear(archivo.getProperty("robocode.battle.selectedRobots") + ",sample.RamFire", 8);
		assertTrue(batalla.resultados.getBulletDamage() > 0);
		assertTrue("pausa de " + batalla.pausaMaxima + " turnos", batalla.pausaMaxima < 200);
	}
}
