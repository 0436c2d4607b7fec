package branodor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import robocode.BattleResults;
import robocode.Bullet;
import robocode.BulletHitEvent;
import robocode.ScannedRobotEvent;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.control.snapshot.ITurnSnapshot;
import robocode.robotinterfaces.peer.IBasicRobotPeer;

/**
 * Batallas de Jorgito en el motor de Robocode de Debian.
 */
public class JorgitoTest
{
	/**
	 * This is the same name used in the robot list, the turn snapshots and the battle results.
	 */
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
			// Jorgito must appear in every snapshot; otherwise jorgito stays null and this throws.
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
				// resultados stays null if no entry matches.
				if (r.getTeamLeaderName().equals(JORGITO)) resultados = r;
			}
		}
	}

	@BeforeClass
	public static void iniciarMotor()
	{
		// Needs the robocode.dir system property pointing to a Robocode installation. One engine
		// is shared by all tests in this class.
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
		// true waits for the battle to end, so the listener can be removed and the results read
		// right afterwards.
		motor.runBattle(new BattleSpecification(rondas, new BattlefieldSpecification(800, 600), motor.getLocalRepository(robots)), true);
		motor.removeBattleListener(batalla);
		// The console text becomes the failure message, so the exception shows up in the report.
		assertFalse(batalla.consola.toString(), batalla.consola.toString().contains("Exception"));
		return batalla;
	}

	@Test
	public void ganaElDueloContraSpinBot()
	{
		Batalla batalla = pelear(JORGITO + ",sample.SpinBot", 5);
		// At least 3 of the 5 rounds must be won.
		assertTrue(batalla.resultados.getFirsts() >= 3);
		assertTrue(batalla.resultados.getBulletDamage() > 0);
	}

	@Test
	public void sigueDisparandoEnElMelee() throws Exception
	{
		// Los robots de jorgito.battle y RamFire, que deja muertos que no eran el objetivo.
		Properties archivo = new Properties();
		// The path is read relative to the working directory.
		archivo.load(new FileReader("jorgito.battle"));
		Batalla batalla = pelear(archivo.getProperty("robocode.battle.selectedRobots") + ",sample.RamFire", 8);
		assertTrue(batalla.resultados.getBulletDamage() > 0);
		// There must be fewer than 200 turns in a row without firing while Jorgito and an enemy
		// are alive.
		assertTrue("pausa de " + batalla.pausaMaxima + " turnos", batalla.pausaMaxima < 200);
	}

	/**
	 * Un Jorgito fuera del motor, en (400, 100) mirando al norte en el turno 10.
	 */
	private Jorgito jorgitoSinMotor()
	{
		HashMap<String, Object> valores = new HashMap<>();
		valores.put("getX", 400.0);
		valores.put("getY", 100.0);
		valores.put("getBodyHeading", 0.0);
		// This is a Long because getTime returns long. A boxed Integer would fail the proxy's
		// cast.
		valores.put("getTime", 10L);
		Jorgito jorgito = new Jorgito();
		// The proxy answers each peer call by method name. A method not listed returns null, which
		// throws for primitive return types.
		jorgito.setPeer((IBasicRobotPeer)Proxy.newProxyInstance(IBasicRobotPeer.class.getClassLoader(),
			new Class[] { IBasicRobotPeer.class }, (peer, metodo, argumentos) -> valores.get(metodo.getName())));
		return jorgito;
	}

	/**
	 * Un campo privado de Jorgito, abierto para la prueba.
	 */
	private static Field campo(String nombre) throws Exception
	{
		Field campo = Jorgito.class.getDeclaredField(nombre);
		// Lets the test read and write a private field.
		campo.setAccessible(true);
		return campo;
	}

	/**
	 * Apuntar con el arma MRUA a un enemigo 200 px al norte que va al este y pasó de una velocidad a otra en un turno.
	 */
	private Double apuntarMRUA(double velocidadAnterior, double velocidad, double potencia) throws Exception
	{
		Jorgito jorgito = jorgitoSinMotor();
		InfoRobot enemigo = new InfoRobot("enemigo");
		// The scans come in turns 9 and 10, so the history holds a speed change of exactly one
		// turn.
		enemigo.actualizar(new ScannedRobotEvent("enemigo", 50, 0, 200, Math.PI/2, velocidadAnterior), 9, 400, 100, 0);
		ScannedRobotEvent e = new ScannedRobotEvent("enemigo", 50, 0, 200, Math.PI/2, velocidad);
		enemigo.actualizar(e, 10, 400, 100, 0);
		((HashMap)campo("enemigos").get(jorgito)).put("enemigo", enemigo);
		Method mrua = Jorgito.class.getDeclaredMethod("anguloRectificacionMRUA", ScannedRobotEvent.class, double.class);
		mrua.setAccessible(true);
		return (Double)mrua.invoke(jorgito, e, potencia);
	}

	@Test
	public void apuntaAlEnemigoQueFrena() throws Exception
	{
		// Frenando de 8 a 7, una bala de 19.7 lo alcanza en unos 10.2 turnos, cuando su velocidad es 7 - 10.2.
		assertEquals(Math.asin(-3.2 / 19.7), apuntarMRUA(8, 7, 0.1), 0.005);
		// Frenando de 8 a 6, la velocidad estimada al llegar una bala de 11 pasa la de la bala: el arma no da ángulo.
		assertNull(apuntarMRUA(8, 6, 3));
	}

	@Test
	public void acreditaLaBalaQueAcierta() throws Exception
	{
		InfoArmas armas = new InfoArmas();
		armas.nuevoEnemigo("enemigo");
		// The field is static, so it is set on null and shared by every Jorgito in this JVM.
		campo("infoArmas").set(null, armas);
		Jorgito jorgito = jorgitoSinMotor();

		// Disparada hacia el norte en el turno 0 desde (400, 100), acierta al enemigo en (400, 210) en el turno 10.
		Double[] angulos = { null, 0.0, null, null, 0.5, 0.0 };
		// 110 px from the launch point, which a speed of 11 covers in 10 turns.
		Bullet bala = new Bullet(0, 400, 210, 3, "branodor.Jorgito*", "enemigo", false, 1);
		((HashMap)campo("balas").get(jorgito)).put(bala, new InfoBala(bala, "enemigo", 400, 100, 0, angulos));
		armas.actualizarDisparos("enemigo", angulos);
		jorgito.onBulletHit(new BulletHitEvent("enemigo", 40, bala));

		// Weapons 1 and 5 aim due north and hit. Weapon 4, at 0.5 rad, misses against a tolerance
		// of atan(18/110) ≈ 0.16 rad.
		assertArrayEquals(new double[] { 0, 1, 0, 0, 0, 1 }, armas.porcentajeAciertos("enemigo"), 0);
	}
}
