package branodor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.util.HashMap;

import robocode.AdvancedRobot;
import robocode.Bullet;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.RobotDeathEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class Jorgito extends AdvancedRobot
{
	// Constantes del mapa
	private double MAPA_DIAGONAL;

	// Constantes del radar y estrategia
	private static final double RADAR_FACTOR_BLOQUEO = 2.0;
	/**
	 * The radar locks on the chosen target only while gun heat is at or below this. Otherwise it
	 * keeps sweeping so that other enemies stay fresh.
	 */
	private static final double RADAR_UMBRAL_CALOR = 0.3;
	private static final int RADAR_POSICION_GIRO = 0;
	private static final int RADAR_POSICION_BLOQUEO = 1;
	private static final int RADAR_GIRO_HORARIO = 1;
	private static final int RADAR_GIRO_ANTIHORARIO = -1;

	// Variables del radar
	private int radarPosicion;
	private int radarSentidoGiro;

	// Constantes de unidades enemigas y selección de objetivos
	private static final long OBJETIVO_UMBRAL_TIEMPO = 50;
	private static final double OBJETIVO_FACTOR_DISTANCIA = 1.0;
	private static final double OBJETIVO_FACTOR_INTERDISTANCIA = 2.5;
	private static final double OBJETIVO_FACTOR_ENERGIA = 1.25;

	// Variables de unidades enemigas y selección de objetivos
	private String enemigoFijado;
	private long tiempoFijado;
	/**
	 * Enemy data is keyed by robot name.
	 */
	private HashMap enemigos = new HashMap();
	/**
	 * Pending bullets are keyed by their Bullet object, which is the same key the hit, miss and
	 * collision events use to remove them.
	 */
	private HashMap balas = new HashMap();

	// Constantes del arma y puntería
	private static final double ARMA_UMBRAL_ANGULO_TIRO = 0.04908738521234052; // 2.8125 grados
	private static final double ARMA_POTENCIA_MAXIMA = 3;
	private static final double ARMA_POTENCIA_MINIMA = 0.1;
	private static final double ARMA_PENALIZACION_ENERGIA = 1.25;
	private static final int ARMA_LIMITE_ITERACIONES = 5;
	private static final int ARMA_VENTANA_PATRONES = 7;
	private static final int ARMAS_NUMERO = 6;
	private static final int ARMA_ANGULO_PATRONES = 0;
	private static final int ARMA_ANGULO_MCU = 1;
	private static final int ARMA_ANGULO_MRU = 2;
	private static final int ARMA_ANGULO_MRUA = 3;
	private static final int ARMA_ANGULO_DIRECTO = 4;
	private static final int ARMA_ANGULO_ALEATORIO = 5;

	// Variables del arma y puntería
	private static InfoArmas infoArmas = null;

	/**************************
	 * FUNCIONES DE PLANTILLA *
	 **************************/

	/**
	 * Inicialización del robot.
	 */
	private void inicializar()
	{
		// Inicializaciones.
		MAPA_DIAGONAL = Math.sqrt(Math.pow(getBattleFieldWidth(), 2) + Math.pow(getBattleFieldHeight(), 2));
		radarPosicion = RADAR_POSICION_GIRO; // El radar comienza girando.
		radarSentidoGiro = RADAR_GIRO_HORARIO; // Se comienza girando en sentido de las agujas del reloj.
		// Without these flags the radar and gun would also turn with the body, and the aim and
		// lock angles below would be off.
		setAdjustRadarForGunTurn(true); // Permitir que el radar se mueva de forma independiente al cañón.
		setAdjustGunForRobotTurn(true); // Permitir que el cañón se mueva de forma independiente al robot.
		enemigoFijado = null;

		// Inicializar información de las armas.
		if (infoArmas == null) infoArmas = new InfoArmas();

		// Colores.
		setColors(Color.black, Color.red, Color.orange);
	}

	/***********************************
	 * FUNCIONES DE RECTIFICACIÓN TIRO *
	 ***********************************/

	/**
	 * Calcular ángulo de rectificación MRU.
	 */
	private Double anguloRectificacionMRU(ScannedRobotEvent e, double potencia_disparo)
	{
		// Obtener velocidad del proyectil.
		double velocidad_disparo = Rules.getBulletSpeed(potencia_disparo);

		// Hacer rectificación.
		double angulo_delta = Math.PI + getHeadingRadians() + e.getBearingRadians() - e.getHeadingRadians();
		// Lead angle by the law of sines: sin(lead) = enemy speed * sin(angle between the enemy
		// heading and the line back to us) / bullet speed. Bullet speed is 20 - 3*power, so at
		// power 2 it is 14. An enemy at speed 8 moving square to the line gives asin(8/14) ≈ 0.61
		// rad.
		double angulo_rectificacion = Math.asin(e.getVelocity() * Math.sin(angulo_delta) / velocidad_disparo);

		// Retornar el ángulo calculado.
		return angulo_rectificacion;
	}

	/**
	 * Calcular ángulo de rectificación MRUA.
	 */
	private Double anguloRectificacionMRUA(ScannedRobotEvent e, double potencia_disparo)
	{
		// Obtener datos del enemigo.
		InfoRobot enemigo = (InfoRobot)enemigos.get(e.getName());

		// Verificar que hayamos obtenido la posición del enemigo al menos dos veces.
		if (enemigo.datosGuardados < 2) return null;

		// Obtener valor aproximado de aceleración.
		double aceleracion = (enemigo.datos[0].velocidad - enemigo.datos[1].velocidad) / (enemigo.datos[0].t - enemigo.datos[1].t);

		// Si la aceleración es 0, aplicar MRU.
		if (aceleracion == 0) return anguloRectificacionMRU(e, potencia_disparo);

		// Obtener velocidad del proyectil.
		double velocidad_disparo = Rules.getBulletSpeed(potencia_disparo);

		// Calcular el tiempo de vuelo para una bala.
		double tiempo_vuelo = e.getDistance() / velocidad_disparo;

		// Ciclo de algunas iteraciones...
		for (int i = 1; i < ARMA_LIMITE_ITERACIONES; i++)
		{
			// Calcular la posición.
			double x_futura = enemigo.datos[0].x + ((0.5)*aceleracion*Math.pow(tiempo_vuelo, 2) +
				e.getVelocity()*tiempo_vuelo)*Math.sin(e.getHeadingRadians());
			double y_futura = enemigo.datos[0].y + ((0.5)*aceleracion*Math.pow(tiempo_vuelo, 2) +
				e.getVelocity()*tiempo_vuelo)*Math.cos(e.getHeadingRadians());

			// Calcular la distancia.
			double distancia_futura = Math.sqrt(Math.pow(getX() - x_futura, 2) + Math.pow(getY() - y_futura, 2));

			// Calcular tiempo de vuelo.
			tiempo_vuelo = distancia_futura / velocidad_disparo;
		}

		// Hacer rectificación.
		double angulo_delta = Math.PI + getHeadingRadians() + e.getBearingRadians() - e.getHeadingRadians();
		double angulo_rectificacion = Math.asin((aceleracion*tiempo_vuelo + e.getVelocity()) * Math.sin(angulo_delta) / velocidad_disparo);
		// Si la velocidad estimada deja al enemigo fuera del alcance de la bala, el arcoseno da NaN y esta arma no tiene ángulo.
		if (Double.isNaN(angulo_rectificacion)) return null;

		// Retornar el ángulo calculado.
		return angulo_rectificacion;
	}

	/**
	 * Calcular ángulo de rectificación MCU.
	 */
	private Double anguloRectificacionMCU(ScannedRobotEvent e, double potencia_disparo)
	{
		// Obtener datos del enemigo.
		InfoRobot enemigo = (InfoRobot)enemigos.get(e.getName());

		// Verificar que hayamos obtenido la posición del enemigo al menos dos veces.
		if (enemigo.datosGuardados < 2) return null;

		// Obtener valor aproximado de velocidad angular.
		double velocidad_giro = (enemigo.datos[0].orientacion - enemigo.datos[1].orientacion) / (enemigo.datos[0].t - enemigo.datos[1].t);

		// Si la velocidad angular es 0, aplicar MRUA.
		if (velocidad_giro == 0) return anguloRectificacionMRUA(e, potencia_disparo);

		// Obtener velocidad del proyectil.
		double velocidad_disparo = Rules.getBulletSpeed(potencia_disparo);

		// Calcular el tiempo de vuelo para una bala.
		double tiempo_vuelo = e.getDistance() / velocidad_disparo;

		// Variables temporales.
		double x_futura = 1;
		double y_futura = 1;

		// Ciclo de algunas iteraciones...
		for (int i = 1; i < ARMA_LIMITE_ITERACIONES; i++)
		{
			// Calcular la posición en el caso de MCU
			x_futura = enemigo.datos[0].x + e.getVelocity()*(Math.cos(enemigo.datos[0].orientacion) - Math.cos(enemigo.datos[0].orientacion + velocidad_giro*tiempo_vuelo))/velocidad_giro;
			y_futura = enemigo.datos[0].y + e.getVelocity()*(-Math.sin(enemigo.datos[0].orientacion) + Math.sin(enemigo.datos[0].orientacion + velocidad_giro*tiempo_vuelo))/velocidad_giro;

			// Calcular la distancia.
			double distancia_futura = Math.sqrt(Math.pow(getX() - x_futura, 2) + Math.pow(getY() - y_futura, 2));

			// Calcular tiempo de vuelo.
			tiempo_vuelo = distancia_futura / velocidad_disparo;
		}

		// Obtener el ángulo final...
		double angulo_ahora = getHeadingRadians() + e.getBearingRadians();
		// atan2(dx, dy) gives a Robocode heading, clockwise from north. The result is relative to
		// the current bearing to the enemy.
		double angulo_final = Math.atan2(x_futura - getX(), y_futura - getY());

		// Retornar el ángulo calculado.
		return angulo_final - angulo_ahora;
	}

	/**
	 * Calcular la rectificación para el ángulo utilizando patrones.
	 */
	private Double anguloRectificacionPatrones(ScannedRobotEvent e, double potencia_disparo)
	{
		// Obtener datos del enemigo.
		InfoRobot enemigo = (InfoRobot)enemigos.get(e.getName());

		// Verificar que existan patrones que puedan ser utilizados.
		int indice = enemigo.indicePatron(ARMA_VENTANA_PATRONES);
		// -1 means no stored window matches the recent movement, so this weapon gives no angle.
		if (indice == -1) return null;

		// Obtener la velocidad del proyectil.
		double velocidad_disparo = Rules.getBulletSpeed(potencia_disparo);

		// Simular futuro.
		double angulo_futuro = 0;
		boolean punto_encontrado = false;

		// Iterar el patrón para encontrar si existe una intersección.
		for (int i = indice; i >= 0; i--)
		{
			// Obtener los vectores para este patrón.
			double tiempo_vuelo = enemigo.datos[i].t - enemigo.datos[indice+1].t;
			double aumento_x_historial = enemigo.datos[i].x - enemigo.datos[indice+1].x;
			double aumento_y_historial = enemigo.datos[i].y - enemigo.datos[indice+1].y;

			// Obtener argumento y ángulo para la movimiento de patrones.
			double argumento_historial = Math.sqrt(Math.pow(aumento_x_historial, 2) + Math.pow(aumento_y_historial, 2));
			double angulo_historial = Math.atan2(aumento_x_historial, aumento_y_historial);
			// The old displacement is rotated by the stored heading difference, so the past path
			// is laid along the enemy's current heading.
			angulo_historial += enemigo.anguloDiferenciaPatron;

			// Obtener posición futura.
			double x_futura = enemigo.datos[0].x + argumento_historial*Math.sin(angulo_historial);
			// The rotated displacement is added to the enemy's current position.
			double y_futura = enemigo.datos[0].y + argumento_historial*Math.cos(angulo_historial);

			// Obtener la distancia futura.
			double distancia_futura = Math.sqrt(Math.pow(x_futura - getX(), 2) + Math.pow(y_futura - getY(), 2));

			// Obtener el ángulo de la posición futura.
			angulo_futuro = Math.atan2(x_futura - getX(), y_futura - getY());

			// Si se encontró la posición, quedarnos con ella.
			if (distancia_futura <= velocidad_disparo * tiempo_vuelo)
			{
				punto_encontrado = true;
				break;
			}
		}

		// Si no se encontró un punto futuro, retornar null porque no se encontró un patrón útil.
		if (!punto_encontrado) return null;

		// En el caso que se encuentre un punto, calcular la rectificación.
		// El ángulo relativo de la posición que se estima que estará el enemigo.
		double angulo_actual = Utils.normalRelativeAngle(getHeadingRadians() + e.getBearingRadians());

		// Retornar el ángulo a girar.
		return Utils.normalRelativeAngle(angulo_futuro - angulo_actual);
	}

	/***********************************************
	 * FUNCIONES PARA DETERMINAR LA POTENCIA DEL   *
	 * DISPARO                                     *
	 ***********************************************/

	/**
	 * Normaliza el valor de energía de un robot, al rango [0, 1].
	 * @param energia Energía del robot.
	 */
	private double normalizarEnergia(double energia)
	{
		// Energy above 100 is capped, so the result never exceeds 1.
		if (energia > 100) return 1.0;
		else return energia / 100.0;
	}

	/**
	 * Determinar la potencia del disparo.
	 * @param e Evento ScannedRobot.
	 */
	private double potenciaDisparo(ScannedRobotEvent e)
	{
		// Base power falls linearly with distance. At half the diagonal it is 3 * 0.5 = 1.5.
		double potencia_base = ARMA_POTENCIA_MAXIMA * (1 - e.getDistance() / MAPA_DIAGONAL);
		// The penalty grows with the square of our own missing energy. At 50 energy it is 1.25 *
		// 0.5² = 0.3125, which gives 1.5 - 0.3125 = 1.1875.
		double penalizacion_energia = ARMA_PENALIZACION_ENERGIA * Math.pow(1 - normalizarEnergia(getEnergy()), 2);
		// If subtracting the penalty would drop below the 0.1 minimum, the minimum is used
		// instead.
		double potencia_calculada = (potencia_base - ARMA_POTENCIA_MINIMA) >= penalizacion_energia ? potencia_base - penalizacion_energia : ARMA_POTENCIA_MINIMA;

		// Verificar si este disparo bastaría para destruir al enemigo.
		if (e.getEnergy() < Rules.getBulletDamage(potencia_calculada)) return e.getEnergy() / 4 + 0.1;
		else return potencia_calculada;
	}

	/***************************************
	 * FUNCIONES PARA SELECCIONAR UN       *
	 * OBJETIVO                            *
	 ***************************************/

	/**
	 * Seleccionar un objetivo.
	 */
	private void seleccionarObjetivo()
	{
		// Verificar si se alcanza tener un objetivo fijado.
		if (enemigos.size() < getOthers())
		{
			// No target is chosen until every living enemy has been scanned at least once. Until
			// then nothing is aimed or fired.
			enemigoFijado = null;
		}
		else
		{
			// Si aún no se determinó, cambiar el valor de puntuación para este robot, o si la puntuación
			// ya es suficientemente vieja.
			if (enemigoFijado == null || getTime() - tiempoFijado >= OBJETIVO_UMBRAL_TIEMPO)
			{
				// Iterar en la lista de enemigos...
				double[] puntuaciones = new double[enemigos.size()];
				Object[] array_enemigos = enemigos.values().toArray();

				for (int i = 0; i < array_enemigos.length; i++)
				{
					// Obtener enemigo actual.
					InfoRobot enemigo = (InfoRobot)array_enemigos[i];

					// Factores aplicados a la puntuación.
					{
						// Factor por posición, cuánto más alejado, menos puntuación.
						{
							double distancia = Math.sqrt(Math.pow(enemigo.datos[0].x - getX(), 2) +
								Math.pow(enemigo.datos[0].y - getY(), 2));
							// Every factor only subtracts, so all scores are zero or negative. The
							// best target is the least negative one.
							puntuaciones[i] -= (OBJETIVO_FACTOR_DISTANCIA) * (distancia / MAPA_DIAGONAL);
						}

						// Factor por distancia de los demás enemigos.
						{
							double interdistancia = 0;

							for (int j = 0; j < array_enemigos.length; j++)
							{
								InfoRobot otro_enemigo = (InfoRobot)array_enemigos[j];
								if (i == j) continue;
								interdistancia += Math.sqrt(Math.pow(enemigo.datos[0].x - otro_enemigo.datos[0].x, 2) +
									Math.pow(enemigo.datos[0].y - otro_enemigo.datos[0].y, 2));
							}

							// Sacar el promedio.
							interdistancia /= array_enemigos.length - 1;

							// Actualizar la puntuación por este factor.
							puntuaciones[i] -= (OBJETIVO_FACTOR_INTERDISTANCIA) * (interdistancia / MAPA_DIAGONAL);
						}

						// Factor por energía, a mayor energía, menos puntuación.
						puntuaciones[i] -= (OBJETIVO_FACTOR_ENERGIA) * normalizarEnergia(enemigo.datos[0].energia);
					}
				}

				// Seleccionar el enemigo con mejor puntuación.
				int indice_puntuacion_maxima = 0;
				// The search starts at index 0, so with a single known enemy that enemy is always
				// chosen.
				double puntuacion_maxima = puntuaciones[0];
				for (int i = 1; i < puntuaciones.length; i++)
				{
					if (puntuaciones[i] > puntuacion_maxima)
					{
						puntuacion_maxima = puntuaciones[i];
						indice_puntuacion_maxima = i;
					}
				}

				// Recordar quién fue seleccionado.
				enemigoFijado = ((InfoRobot)array_enemigos[indice_puntuacion_maxima]).nombre;
				// The choice is kept for OBJETIVO_UMBRAL_TIEMPO ticks before being scored again.
				// This avoids switching targets every scan.
				tiempoFijado = getTime();
			}
		}
	}

	/***********************************
	 * FUNCIONES PARA ACTUALIZAR LA     *
	 * INFORMACIÓN SOBRE LAS BALAS      *
	 ***********************************/

	/**
	 * Actualizar la información de armas si corresponde.
	 */
	public void actualizarDatosArmas()
	{
		// Obtener las balas como un vector.
		Object[] array_balas = balas.values().toArray();

		// Actualizar aciertos para cada una de las balas efectuadas, si
		// es que es posible obtener información del objetivo.
		for (int i = 0; i < array_balas.length; i++)
		{
			// Obtener información del robot objetivo.
			String nombre_enemigo = ((InfoBala)array_balas[i]).objetivo;
			// Bullets aimed at enemies no longer tracked are kept but skipped.
			InfoRobot enemigo = (InfoRobot)enemigos.get(nombre_enemigo);

			// Verificar que la información aún existe.
			if (enemigo != null)
			{
				// Obtener la posición actual del robot.
				double x_enemigo = enemigo.datos[0].x;
				double y_enemigo = enemigo.datos[0].y;

				// Obtener aciertos para esta bala.
				boolean[] aciertos = ((InfoBala)array_balas[i]).angulosBuenos(x_enemigo, y_enemigo, getTime());

				// Si es posible determinar aciertos, actualizar la información.
				if (aciertos != null)
				{
					// Eliminar esta bala de la lista.
					balas.remove(((InfoBala)array_balas[i]).bala);

					// Actualizar los números de información de armas.
					infoArmas.actualizarAciertos(nombre_enemigo, aciertos);
				}
			}
		}
	}

	/*************************************
	 * FUNCIONES PRINCIPALES DEL ROBOT   *
	 *************************************/

	/**
	 * Cuerpo principal del robot.
	 */
	public void run()
	{
		// Inicialización.
		inicializar();

		// Bucle principal del robot.
		while (true)
		{
			// Si el radar se encuentra en posición de búsqueda, entonces alejar...
			if (radarPosicion == RADAR_POSICION_GIRO)
			{
				// Posición normal, hacer el radar girar IDEFINIDAMENTE...
				setTurnRadarRightRadians(Double.POSITIVE_INFINITY * radarSentidoGiro);
			}

			// Moverse en espirales...
			setAhead(100);
			// These calls are renewed every tick, so the robot keeps turning while moving forward.
			setTurnRight(45);

			// Actualizar información de armas.
			actualizarDatosArmas();

			// Realizar todas las acciones.
			execute();
		}
	}

	/**
	 * Lo que debe realizarse al DETECTAR a otro robot.
	 * @param e Información sobre el evento.
	 */
	public void onScannedRobot(ScannedRobotEvent e)
	{
		// Actualizar la información del enemigo.
		InfoRobot enemigo = (InfoRobot)enemigos.get(e.getName());

		// Si no se posee información de este enemigo, añadir.
		if (enemigo == null)
		{
			enemigo = new InfoRobot(e.getName());
			enemigos.put(e.getName(), enemigo);

			// Añadir a lista de información de las armas.
			infoArmas.nuevoEnemigo(e.getName());
		}

		// Actualizar información del enemigo.
		enemigo.actualizar(e, getTime(), getX(), getY(), getHeadingRadians());

		// Seleccionar enemigo para pelear contra él.
		seleccionarObjetivo();

		// Determinar la posición donde permanecerá el radar basado en si tiene o no enemigos que combatir.
		if (getOthers() == 1 || (e.getName().equals(enemigoFijado) && getGunHeat() <= RADAR_UMBRAL_CALOR))
		{
			// Bloquear enemigo.
			radarPosicion = RADAR_POSICION_BLOQUEO;
		}
		else
		{
			// Se detectó que hay más de un enemigo o que se seleccionó otro objetivo...
			// Hacer el radar girar IDEFINIDAMENTE...
			radarPosicion = RADAR_POSICION_GIRO;
		}

		// Algoritmo para apuntar.
		if (e.getName().equals(enemigoFijado))
		{
			// Determinar ángulo al target.
			double angulo_enemigo = getHeadingRadians() + e.getBearingRadians();

			// Determinar potencia del disparo.
			double potencia_disparo = potenciaDisparo(e);

			// Calcular ángulos.
			Double[] angulos_giro_armas = new Double[ARMAS_NUMERO];

			// Ciclo para los ángulos.
			for (int a = 0; a < ARMAS_NUMERO; a++)
			{
				// Puntería del arma actual.
				Double angulo_rectificacion = null;

				// Verificar qué puntería se utilizará.
				switch (a)
				{
					case ARMA_ANGULO_PATRONES:
						angulo_rectificacion = anguloRectificacionPatrones(e, potencia_disparo);
						break;
					case ARMA_ANGULO_MCU:
						angulo_rectificacion = anguloRectificacionMCU(e, potencia_disparo);
						break;
					case ARMA_ANGULO_MRU:
						angulo_rectificacion = anguloRectificacionMRU(e, potencia_disparo);
						break;
					case ARMA_ANGULO_MRUA:
						angulo_rectificacion = anguloRectificacionMRUA(e, potencia_disparo);
						break;
					case ARMA_ANGULO_DIRECTO:
						// The direct and random weapons always return an angle, so at least two
						// weapons are always available.
						angulo_rectificacion = 0.0;
						break;
					case ARMA_ANGULO_ALEATORIO:
						// The random weapon adds an offset in [-0.5, 0.5) rad.
						angulo_rectificacion = Math.random() - 0.5;
						break;
				}

				// Verificar si se pudo aplicar la estrategia de puntería.
				if (angulo_rectificacion == null) angulos_giro_armas[a] = null;
				else angulos_giro_armas[a] = angulo_enemigo + angulo_rectificacion;
			}

			// Obtener el porcentaje de aciertos por arma para el enemigo.
			double[] porcentaje_aciertos = infoArmas.porcentajeAciertos(e.getName());
			double mejor_porcentaje = -1;
			int arma_a_utilizar = -1;
			for (int a = 0; a < ARMAS_NUMERO; a++)
			{
				// Weapons that returned no angle are never chosen, whatever their hit rate.
				if (porcentaje_aciertos[a] > mejor_porcentaje && angulos_giro_armas[a] != null)
				{
					mejor_porcentaje = porcentaje_aciertos[a];
					arma_a_utilizar = a;
				}
			}

			// Rotarse hacia el ángulo deseado.
			double angulo_a_girar_arma = Utils.normalRelativeAngle(angulos_giro_armas[arma_a_utilizar] - getGunHeadingRadians());
			setTurnGunRightRadians(Utils.normalRelativeAngle(angulo_a_girar_arma)); // Apuntar el cañón.

			// Hacer que el radar se amarre al enemigo (con una pequeña ventaja).
			// Para hacer que el radar sea ondulatorio, primero se calcula el ángulo que debe girarse para alcanzar el objetivo; luego se multiplica
			// por RADAR_FACTOR_BLOQUEO. Esto causa que el radar gire el doble del ángulo requerido, causando que el radar "atrape" al enemigo por
			// delante y por detrás a la vez.
			if (radarPosicion == RADAR_POSICION_BLOQUEO)
			{
				double angulo_a_girar_radar = Utils.normalRelativeAngle(angulo_enemigo - getRadarHeadingRadians());
				// Doubling the needed turn makes the radar overshoot the target. The next
				// correction then sweeps back across it, which keeps the lock.
				setTurnRadarRightRadians(RADAR_FACTOR_BLOQUEO * angulo_a_girar_radar);

				// Determinar el sentido de giro para el radar en el futuro.
				if (angulo_a_girar_radar > 0) radarSentidoGiro = RADAR_GIRO_HORARIO;
				else radarSentidoGiro = RADAR_GIRO_ANTIHORARIO;

				// Disparar si se dan algunas condiciones.
				if (getGunHeat() == 0 && Math.abs(angulo_a_girar_arma) < ARMA_UMBRAL_ANGULO_TIRO)
				{
					// Disparar.
					Bullet bala = setFireBullet(potencia_disparo);
					if (bala == null) return;

					// Guardar esta bala para actualizar la información de armas.
					balas.put(bala, new InfoBala(bala, e.getName(), getX(), getY(), getTime(), angulos_giro_armas));

					// Actualizar información de armas anterior.
					infoArmas.actualizarDisparos(e.getName(), angulos_giro_armas);
				}
			}
		}
	}

	/**
	 * Lo que debe realizarse al enemigo MUERE.
	 * @param e Información sobre el evento.
	 */
	public void onRobotDeath(RobotDeathEvent e)
	{
		enemigos.remove(e.getName());
		if (e.getName().equals(enemigoFijado))
		{
			// El enemigo fijo murió, hacer que el radar gire nuevamente.
			enemigoFijado = null;
			radarPosicion = RADAR_POSICION_GIRO;
		}
	}

	/**
	 * Lo que debe realizarse al acertar un disparo.
	 * @param e Información sobre el evento.
	 */
	public void onBulletHit(BulletHitEvent e)
	{
		// Acreditar a las armas el impacto en su objetivo antes de eliminar la bala. La onda llega al punto del
		// impacto en este turno; se evalúa en el siguiente para que el redondeo no la deje justo antes.
		InfoBala bala = (InfoBala)balas.remove(e.getBullet());
		if (bala != null && bala.objetivo.equals(e.getName()))
		{
			infoArmas.actualizarAciertos(bala.objetivo, bala.angulosBuenos(e.getBullet().getX(), e.getBullet().getY(), getTime() + 1));
		}
	}

	/**
	 * Lo que debe realizarse al fallar un disparo.
	 * @param e Información sobre el evento.
	 */
	public void onBulletMissed(BulletMissedEvent e)
	{
		balas.remove(e.getBullet());
	}

	/**
	 * Lo que debe realizarse al haberle disparado a una bala.
	 * @param e Información sobre el evento.
	 */
	public void onBulletHitBullet(BulletHitBulletEvent e)
	{
		balas.remove(e.getBullet());
	}

	/**
	 * Pinturas.
	 * @param g Objeto utilizado para pintar en Graphics2D.
	 */
	public void onPaint(Graphics2D g)
	{
		// Pintar las balas.
		Object[] array_balas = balas.values().toArray();
		for (Object o : array_balas)
		{
			InfoBala bala = (InfoBala)o;

			// Calcular tamaño del radio.
			double radio = bala.bala.getVelocity()*(getTime() - bala.t_lanzamiento);
			Shape circulo = new Ellipse2D.Double(bala.x_lanzamiento - radio, bala.y_lanzamiento - radio, radio*2, radio*2);

			// Pintar el arco.
			g.setColor(new Color(255, 255, 255, 128));
			g.draw(circulo);

			// Ciclo para pintar los ángulos.
			for (int a = 0; a < ARMAS_NUMERO; a++)
			{
				Double angulo = bala.angulos_lanzamiento[a];
				if (angulo == null) continue;

				// Pintar el arma con el color correspondiente.
				switch (a)
				{
					case ARMA_ANGULO_PATRONES:
						g.setColor(new Color(255, 0, 255, 128));
						break;
					case ARMA_ANGULO_MCU:
						g.setColor(new Color(0, 0, 255, 128));
						break;
					case ARMA_ANGULO_MRU:
						g.setColor(new Color(255, 255, 0, 128));
						break;
					case ARMA_ANGULO_MRUA:
						g.setColor(new Color(0, 255, 0, 128));
						break;
					case ARMA_ANGULO_DIRECTO:
						g.setColor(new Color(255, 0, 0, 128));
						break;
					case ARMA_ANGULO_ALEATORIO:
						g.setColor(new Color(255, 128, 0, 128));
						break;
				}

				// Pintar la línea.
				g.drawLine((int)bala.x_lanzamiento, (int)bala.y_lanzamiento, (int)(bala.x_lanzamiento+radio*Math.sin(angulo)), (int)(bala.y_lanzamiento+radio*Math.cos(angulo)));
			}
		}
	}
}
