package SolviZa;

/**
 * 5x3 table of the student's readings. Rows are measurements 0 to 4, and the columns are 0 = V, 1
 * = I, 2 = 2R.
 */
public class Measurement {

    private double[][] all;

    /**
     * Método construtor do objeto Measurement
     * Usado para guardar todos os dados recolhidos pelos alunos numa
     * matriz 5x3 de double's, onde: [medição][componente], com as
     * componentes 0-V; 1-I; 2-2R.
     */
    public Measurement(){
        this.resetValues();
    }

    /**
     * Método que atualiza o valor da tabela correspondente à posição das linhas
     * e colunas da tabela, ou seja, linha - número da medida [1 ... 5],
     * coluna - uma medida [V | I | 2R].
     * 
     * @param pos1 número de linhas
     * @param pos2 número de colunas
     * @param value valor medido
     */
    public void setValue(int pos1, int pos2, double value) {
        // Indices outside 0 to 4 and 0 to 2 throw ArrayIndexOutOfBoundsException.
        all[pos1][pos2] = value;
    }

    /**
     * Método que retorna o valor da tabela correspondente à posição das linhas
     * e colunas da tabela.
     * 
     * @param pos1 número de linhas
     * @param pos2 número de colunas
     *
     * @return valor registrado na tabela correspondente
     */
    public double getValue(int pos1, int pos2) {
        return all[pos1][pos2];
    }

    /**
     * Método que reinicia todos os valores a 0, aka inicia-os
     */
    public void resetValues() {
        // A new array is created, so all cells start at 0 and any earlier array is replaced.
        all = new double[5][3];
        for (int i = 0; i <= 4; i++)
            for (int j = 0; j <= 2; j++)
                all[i][j] = 0;
    }

}
