package unnamed;

enum DaastTag {

  /**
   * Each constant carries its literal text in value; daastVersion holds a version number rather
   * than a tag name.
   */
  daastVersion("1.0"),
  daasts("DAASTS"),
  daastAdTagURI("DAASTAdTagURI"),
  daastVersionAttribute("version");

  String value;

  DaastTag(String value) {
    this.value = value;
  }
}
