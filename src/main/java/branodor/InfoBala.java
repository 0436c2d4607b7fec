package branodor;

import robocode.Bullet;
import robocode.util.Utils;

/**
 * Una bala disparada, seguida como una onda de balas virtuales, una por arma.
 */
public class InfoBala
{
	// Mitad del ancho de un robot.
	private static final double MEDIO_ANCHO_ROBOT = 18;

	// Datos del disparo.
	public Bullet bala;
	public String objetivo;
	public double x_lanzamiento;
	public double y_lanzamiento;
	public long t_lanzamiento;
	// Ángulo absoluto de cada arma, o null si el arma no tenía ángulo.
	public Double[] angulos_lanzamiento;

	/**
	 * Crear la información de una bala.
	 */
	public InfoBala(Bullet bala, String objetivo, double x_lanzamiento, double y_lanzamiento, long t_lanzamiento, Double[] angulos_lanzamiento)
	{
		this.bala = bala;
		this.objetivo = objetivo;
		this.x_lanzamiento = x_lanzamiento;
		this.y_lanzamiento = y_lanzamiento;
		this.t_lanzamiento = t_lanzamiento;
		this.angulos_lanzamiento = angulos_lanzamiento;
	}

	/**
	 * Determinar qué armas habrían acertado al enemigo.
	 * @param x Posición x del enemigo.
	 * @param y Posición y del enemigo.
	 * @param t Turno actual.
	 * @return null si la onda aún no alcanza al enemigo; si no, para cada arma si habría acertado.
	 */
	public boolean[] angulosBuenos(double x, double y, long t)
	{
		// Verificar si la onda alcanzó al enemigo.
		double distancia = Math.sqrt(Math.pow(x - x_lanzamiento, 2) + Math.pow(y - y_lanzamiento, 2));
		// The wave radius is bullet speed times the turns since firing. No weapon is judged until
		// that radius reaches the enemy's current distance.
		if (bala.getVelocity()*(t - t_lanzamiento) < distancia) return null;

		// Ángulo hacia el enemigo y tolerancia que cubre medio robot.
		double angulo_enemigo = Math.atan2(x - x_lanzamiento, y - y_lanzamiento);
		// At 140 px this gives atan(18/140) ≈ 0.128 rad on either side of the enemy.
		double tolerancia = Math.atan(MEDIO_ANCHO_ROBOT / distancia);

		// Verificar cada arma.
		boolean[] buenos = new boolean[angulos_lanzamiento.length];
		for (int a = 0; a < angulos_lanzamiento.length; a++)
		{
			// normalRelativeAngle folds the difference into [-pi, pi), so 2pi - 0.1 counts as 0.1
			// rad off. A null angle never hits.
			buenos[a] = angulos_lanzamiento[a] != null &&
				Math.abs(Utils.normalRelativeAngle(angulos_lanzamiento[a] - angulo_enemigo)) <= tolerancia;
		}
		return buenos;
	}
}
