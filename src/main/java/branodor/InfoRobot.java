package branodor;

import robocode.ScannedRobotEvent;
import robocode.util.Utils;

/**
 * Información de un robot enemigo: su historial, el registro más reciente en datos[0].
 */
public class InfoRobot
{
	// Constantes del historial y de la búsqueda de patrones.
	private static final int HISTORIAL_TAMANO = 1000;
	private static final double PATRON_TOLERANCIA_VELOCIDAD = 0.5;
	private static final double PATRON_TOLERANCIA_GIRO = 0.02; // Radianes por turno.

	// Nombre del robot.
	public String nombre;

	// Historial del robot y cantidad de registros llenos.
	public DatoRobot[] datos = new DatoRobot[HISTORIAL_TAMANO];
	public int datosGuardados = 0;

	// Orientación actual menos la orientación en el patrón encontrado.
	public double anguloDiferenciaPatron = 0;

	/**
	 * Crear la información de un robot.
	 * @param nombre Nombre del robot.
	 */
	public InfoRobot(String nombre)
	{
		this.nombre = nombre;
	}

	/**
	 * Añadir un nuevo registro al historial.
	 * @param e Evento ScannedRobot.
	 * @param t Turno actual.
	 * @param x Posición x propia.
	 * @param y Posición y propia.
	 * @param orientacion Orientación propia (en radianes).
	 */
	public void actualizar(ScannedRobotEvent e, long t, double x, double y, double orientacion)
	{
		// Ángulo absoluto hacia el enemigo.
		double angulo = orientacion + e.getBearingRadians();

		// Desplazar el historial y guardar el nuevo registro al comienzo.
		System.arraycopy(datos, 0, datos, 1, datos.length - 1);
		// sin gives x and cos gives y because Robocode angles start at north and turn clockwise.
		datos[0] = new DatoRobot(x + e.getDistance()*Math.sin(angulo), y + e.getDistance()*Math.cos(angulo),
			e.getVelocity(), e.getHeadingRadians(), e.getEnergy(), t);
		// The count stops at the array length. Older records are dropped, never overwritten in
		// place.
		if (datosGuardados < datos.length) datosGuardados++;
	}

	/**
	 * Giro por turno entre el registro i y el registro anterior a él.
	 */
	private double giro(int i)
	{
		// Requires i+1 < datosGuardados. Dividing by the turn gap gives a per-turn rate even when
		// some scans were missed.
		return Utils.normalRelativeAngle(datos[i].orientacion - datos[i+1].orientacion) / (datos[i].t - datos[i+1].t);
	}

	/**
	 * Buscar en el historial el momento que más se parece a los últimos registros.
	 * @param ventana Cantidad de registros a comparar.
	 * @return Índice del registro que siguió al patrón encontrado, o -1 si no hay ninguno.
	 */
	public int indicePatron(int ventana)
	{
		// This stays -1 when datosGuardados <= ventana, because the loop never runs.
		int indice = -1;
		double mejor_diferencia = Double.POSITIVE_INFINITY;

		// Recorrer los momentos pasados, del más antiguo al más reciente.
		for (int k = datosGuardados - ventana; k >= 1; k--)
		{
			double diferencia = 0;
			// Summing stops once this moment is already worse than the best one found, which
			// prunes the search.
			for (int j = 0; j < ventana && diferencia < mejor_diferencia; j++)
			{
				double diferencia_velocidad = Math.abs(datos[k+j].velocidad - datos[j].velocidad);
				// The last record in the window has no following pair, so only its speed counts.
				// giro(k+j) reads datos[k+j+1], and k <= datosGuardados - ventana keeps that index
				// filled.
				double diferencia_giro = j + 1 < ventana ? Math.abs(giro(k+j) - giro(j)) : 0;

				// Si algún registro no se parece, descartar este momento.
				if (diferencia_velocidad > PATRON_TOLERANCIA_VELOCIDAD || diferencia_giro > PATRON_TOLERANCIA_GIRO)
				{
					diferencia = Double.POSITIVE_INFINITY;
				}
				else diferencia += diferencia_velocidad / PATRON_TOLERANCIA_VELOCIDAD + diferencia_giro / PATRON_TOLERANCIA_GIRO;
			}

			// Quedarse con el momento más parecido.
			if (diferencia < mejor_diferencia)
			{
				mejor_diferencia = diferencia;
				// datos[k] lines up with datos[0], so datos[k-1] is what came next. Because the
				// comparison is strict, ties keep the older moment.
				indice = k - 1;
			}
		}

		// Recordar la diferencia de orientación para rectificar el patrón.
		if (indice != -1) anguloDiferenciaPatron = datos[0].orientacion - datos[indice+1].orientacion;

		return indice;
	}
}
