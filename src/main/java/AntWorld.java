//The built-in ant world that main solves: a map of one-way tunnels leading from the nest
//toward the food, so that every walk reaches the food within the ants' route tables
public class AntWorld
{
	/**
	 * One shared instance, read by main and by the tests.
	 */
	public static final AntWorld antWorld = new AntWorld();

	//MAP[i][j] is the length of the tunnel from location i to location j (0 means no tunnel).
	//The shortest route 0 1 3 4 5 6 7 (length 14) takes six tunnels, while 0 2 7 takes two (length 16).
	public final double[][] MAP = {
		{0, 2, 6, 9, 0, 0, 0, 0},
		{0, 0, 0, 3, 8, 0, 0, 0},
		{0, 0, 0, 0, 0, 5, 0, 10},
		{0, 0, 0, 0, 2, 0, 8, 0},
		{0, 0, 0, 0, 0, 3, 0, 12},
		{0, 0, 0, 0, 0, 0, 2, 9},
		{0, 0, 0, 0, 0, 0, 0, 2},
		{0, 0, 0, 0, 0, 0, 0, 0}
	};
	/**
	 * Both index MAP, so each must lie in 0 to 7; no tunnel leaves the food at 7.
	 */
	public final int NEST_LOCATION = 0;
	public final int FOOD_LOCATION = 7;
	public final int N_ANTS = 20;
	public final int N_ITERATIONS = 50;
	public final double PHEROMONE_EVAPORATION_COEFFICIENT = 0.1;
	public final double PHEROMONE_STRENGTH_COEFFICIENT = 10;
	public final int SEED = 42;
}
