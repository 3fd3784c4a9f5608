package unnamed;

/** The personalised sections of the home answer, taken out as HomeChartMapper does. */
public final class PersonalizeMapper extends HomeChartMapper {
    public PersonalizeMapper(int defaultType) {
        super(defaultType);
    }
}
