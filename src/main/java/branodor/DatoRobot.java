package branodor;

/**
 * Un registro del historial de un robot: su estado en un turno.
 */
public class DatoRobot
{
	// Posición absoluta en el campo de batalla.
	public double x;
	public double y;

	// Velocidad, orientación (en radianes), energía y turno.
	public double velocidad;
	public double orientacion;
	public double energia;
	/**
	 * Turn of the scan. InfoRobot.giro divides by the turn difference between neighbouring
	 * records, so consecutive records need different turns.
	 */
	public long t;

	/**
	 * Crear un registro.
	 */
	public DatoRobot(double x, double y, double velocidad, double orientacion, double energia, long t)
	{
		this.x = x;
		this.y = y;
		this.velocidad = velocidad;
		this.orientacion = orientacion;
		this.energia = energia;
		this.t = t;
	}
}
